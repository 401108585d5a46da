/*
 * Passes a featured product, and whether the destination should close after payment, into a
 * navigation Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.features.featuredProducts.FeaturedProductItem

internal class FeaturedProductDetailsInfoArgs(
    private val item: FeaturedProductItem,
    private val closeOnPayment: Boolean
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("featured_product", item)
        bundle.putBoolean("close_on_payment", closeOnPayment)
    }
}
