/*
 * Promo code input state, which defaults to an empty code, no error and activation unavailable.
 */
package com.talnemex.v3.contract

data class PromoState(
    val promoCode: String = "",
    val error: Boolean = false,
    val activationAvailable: Boolean = false
)
