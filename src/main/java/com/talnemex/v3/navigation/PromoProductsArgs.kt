/*
 * Passes a PromoCodeItem by writing it under "promo_description", the same key ProductPurchaseArgs
 * uses for its optional promo code.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem

internal class PromoProductsArgs(
    val promo: PromoCodeItem
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putPromoProductsArgs(p1)
    }
}

internal fun PromoProductsArgs.putPromoProductsArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("promo_description", promo)
}
