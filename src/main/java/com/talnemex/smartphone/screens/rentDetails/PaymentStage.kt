/*
 * Steps of the payment flow that decide what the rent screen lists: choosing a plan and method, an
 * idle step, or a pending payment for one plan. Only the selection step lists plans and methods;
 * while online, the other two show a loading indicator instead.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem

sealed class PaymentStage {
    data class PlanAndMethodSelection(
        val plans: List<PaymentPlan.RentPlan>,
        val selectedPlanId: String?,
        val selectedPlanPaymentMethods: List<PaymentMethodItem>?,
        val paymentError: PaymentStatus.Error?
    ) : PaymentStage()

    object IdleStage : PaymentStage()

    data class Pending(
        val plan: PaymentPlan.RentPlan
    ) : PaymentStage()
}
