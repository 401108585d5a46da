/*
 * Pairs a promo code's availability flag with the details of its promo.
 */
package com.talnemex.v3.dto

data class PromoCodeData(
    val available: Boolean,
    val promo: PromoInfoData
)
