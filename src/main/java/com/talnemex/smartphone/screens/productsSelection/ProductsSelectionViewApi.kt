/*
 * Calls the presenter may make on the screen: navigate via the router, close, and render state.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.v3.navigation.Router

interface ProductsSelectionViewApi {
    val router: Router

    fun close()
    fun showState(state: ProductsSelectionState)
}
