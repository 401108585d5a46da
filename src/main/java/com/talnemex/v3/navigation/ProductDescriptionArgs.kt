/*
 * Passes a ProductInfo as a Bundle-filling function: invoke hands the bundle to the extension
 * below, which serializes the info under "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.features.products.ProductInfo

internal class ProductDescriptionArgs(
    val info: ProductInfo
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProductDescriptionArgs(p1)
    }
}

internal fun ProductDescriptionArgs.putProductDescriptionArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", info)
}
