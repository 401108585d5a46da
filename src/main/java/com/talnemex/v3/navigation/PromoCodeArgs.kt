/*
 * Stores an optional code string under "code"; a null code is still written as an entry through
 * putSerializable.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PromoCodeArgs(
    val code: String?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putPromoCodeArgs(p1)
    }
}

internal fun PromoCodeArgs.putPromoCodeArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("code", code)
}
