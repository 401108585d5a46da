/*
 * Purchase stage of a product: choosing a plan and payment method, holding a subscription, or a
 * plan whose payment is pending.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductPlans
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.payments.PaymentMethodItem

sealed class ProductStage {
    /**
     * The nullable fields hold the chosen plan id, its payment methods, the subscriptions it
     * conflicts with and a payment error.
     */
    data class PlanAndMethodSelection(
        val plans: ProductPlans,
        val selectedPlanId: String?,
        val selectedPlanPaymentMethods: List<PaymentMethodItem>?,
        val selectedPlanConflictsWithSubscriptions: List<String>?,
        val paymentError: PaymentStatus.Error?
    ) : ProductStage()

    data class Subscribed(val subscription: SubscriptionItem) : ProductStage()

    data class Pending(val plan: PaymentPlan.SubscriptionPlan) : ProductStage()
}
