/*
 * Product details view operations: show a State, close, and expose a Router.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.v3.navigation.Router

interface ProductDetailsContract {
    fun showState(state: State)
    fun close()

    val router: Router
}
