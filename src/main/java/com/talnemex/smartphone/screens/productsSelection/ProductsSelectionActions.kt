/*
 * Callbacks the view forwards to the presenter for a product tap and for its pay button.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.v3.items.ProductItem

interface ProductsSelectionActions {
    fun onProductClick(item: ProductItem)
    fun onPayButtonClick(item: ProductItem)
}
