/*
 * Fills a Bundle with the product id under "id" and the close-on-payment flag under
 * "close_on_payment" when invoked as a (Bundle) -> Unit.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class ProductDetailsArgs(
    val id: String,
    val closeOnPayment: Boolean
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProductDetailsArgs(p1)
    }
}

internal fun ProductDetailsArgs.putProductDetailsArgs(bundle: Bundle): Unit = with(bundle) {
    putString("id", id)
    putBoolean("close_on_payment", closeOnPayment)
}
