/*
 * Contract for a view that shows a promo code and its errors, and can hide progress.
 */
package com.talnemex.v3.contract

interface PromoView {
    fun showPromoError(error: String)
    fun hideProgress()
    fun showPromoCode(promoCode: String)
}
