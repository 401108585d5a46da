/*
 * Bundles the data for a payment with flags recording which confirmation steps are done.
 * PaymentInfo is sealed, with subscription and rent cases, and each case derives its product
 * identity and promo code from its own fields.
 */
package com.talnemex.features.payments

import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.PaymentMethodItem

/**
 * All flags default to false, so a new instance has passed no step; use copy to mark one as done.
 */
data class PaymentParams(
    val paymentInfo: PaymentInfo,
    val conflictsAccepted: Boolean = false,
    val warningShown: Boolean = false,
    val detailsShown: Boolean = false,
    val pinValidated: Boolean = false
) {
    sealed class PaymentInfo {
        abstract val productIdentity: ProductIdentity
        abstract val plan: PaymentPlan
        abstract val promoCode: String?

        abstract val paymentMethod: PaymentMethodItem

        data class SubscriptionPaymentInfo(
            val requiresDetailsShown: Boolean,
            val productName: String,
            val productId: String,
            override val plan: PaymentPlan.SubscriptionPlan,
            override val paymentMethod: PaymentMethodItem,
            val promo: PromoCodeItem?
        ) : PaymentInfo() {
            /**
             * Null when no promo item is given.
             */
            override val promoCode: String? = promo?.code
            override val productIdentity: ProductIdentity.Subscription = ProductIdentity.Subscription(productId)
        }

        data class RentPaymentInfo(
            override val plan: PaymentPlan.RentPlan,
            val content: ContentToPurchase,
            override val paymentMethod: PaymentMethodItem
        ) : PaymentInfo() {
            /**
             * The purchase identity is keyed by the content id, and rent never carries a promo
             * code.
             */
            override val productIdentity: ProductIdentity.Purchase = ProductIdentity.Purchase(content.id)
            override val promoCode: String? = null
        }
    }
}
