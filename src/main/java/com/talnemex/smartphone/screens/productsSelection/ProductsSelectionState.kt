/*
 * Whole screen snapshot rendered in one call. A null products list means the items are still
 * loading, and a null overlay means nothing is shown on top.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.v3.items.ProductItem

data class ProductsSelectionState(
    val title: String,
    val products: List<ProductItem>?,
    val overlay: ProductsSelectionOverlay?,
    val subtitle: String?
) {
    // String form uses the short name State
    override fun toString() =
        "State(title=$title, products=$products, overlay=$overlay, subtitle=$subtitle)"
}
