/*
 * Receives the user's choices on the rent screen: a rental plan card tapped, or a payment method
 * row tapped.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.PaymentMethodItem

interface PaymentSelectionListener {

    fun onRentPlanSelected(plan: PaymentPlan.RentPlan)

    fun onPaymentMethodSelected(item: PaymentMethodItem)
}
