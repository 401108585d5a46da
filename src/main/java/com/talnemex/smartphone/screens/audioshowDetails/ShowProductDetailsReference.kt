/*
 * Turns a presenter into a product callback for showProductDetails, matching the type of
 * Availability's showProductDetails field.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ProductItem

internal class ShowProductDetailsReference(private val presenter: AudioshowDetailsPresenter) :
        (ProductItem) -> Unit {
    override fun invoke(product: ProductItem) {
        presenter.showProductDetails(product)
    }
}
