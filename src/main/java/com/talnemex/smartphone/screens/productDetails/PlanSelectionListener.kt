/*
 * Callbacks for buying a plan: choosing a subscription plan, showing and choosing payment methods,
 * confirming the plan and starting the purchase.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.PaymentMethodItem

interface PlanSelectionListener {
    fun onPlanSelected(plan: PaymentPlan.SubscriptionPlan)

    fun showPaymentMethods(paymentMethods: List<PaymentMethodItem>)

    fun onPlanConfirmed()

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodItem)

    fun onPurchaseClick()
}
