/*
 * Invoking it writes a product id and close-on-payment flag to the bundle, plus an optional promo
 * code, using the same keys as the product details arguments.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem

internal class ProductPurchaseArgs(
    val id: String,
    val closeOnPayment: Boolean,
    val promoCode: PromoCodeItem?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProductPurchaseArgs(p1)
    }
}

internal fun ProductPurchaseArgs.putProductPurchaseArgs(bundle: Bundle): Unit = with(bundle) {
    putString("id", id)
    putBoolean("close_on_payment", closeOnPayment)
    // A null promo code writes no "promo_description" entry at all, so the key is simply absent.
    promoCode?.also {
        putSerializable("promo_description", it)
    }
}
