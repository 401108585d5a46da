/*
 * Asks the in-app validation endpoint about each pending payment and maps its pending flag to
 * Pending or Purchased.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.api.ApiSubscriptions
import com.talnemex.data.subscriptions.InAppValidationData
import com.talnemex.v3.items.PaymentStatus
import rx.Single
import rx.functions.Func1

object InAppPendingsManager : ExternalPendingsManagerBase() {

    /**
     * With no paymentId it answers Pending with the plan id, so the payment stays stored and is
     * asked about on every tick.
     */
    override fun fetchPaymentStatus(payment: PendingPayment) = payment.paymentId
        ?.let { ApiSubscriptions().getInAppValidationStatus(it) }
        ?.map(InAppValidationMapper(payment))
        ?: Single.just<PaymentStatus>(PaymentStatus.Pending(payment.planId))

    private class InAppValidationMapper(private val payment: PendingPayment) :
        Func1<InAppValidationData, PaymentStatus> {
        override fun call(data: InAppValidationData): PaymentStatus = if (data.isPending) {
            PaymentStatus.Pending(payment.planId)
        } else {
            PaymentStatus.Purchased
        }
    }
}
