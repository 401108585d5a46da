/*
 * Checks a pending subscription payment by fetching its payment record and converting it with
 * PaymentStatus.fromDto and the plan id.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.items.PaymentStatus
import rx.Single
import rx.functions.Func1

object SubscriptionPendingsManager : ExternalPendingsManagerBase() {

    /**
     * Without a paymentId there is nothing to fetch, so the payment stays Pending and is polled on
     * each tick.
     */
    override fun fetchPaymentStatus(payment: PendingPayment) = if (payment.paymentId != null) {
        ApiSubscriptions()
            .getPayment(payment.paymentId)
            .map(SubscriptionPaymentMapper(payment))
    } else {
        Single.just<PaymentStatus>(PaymentStatus.Pending(payment.planId))
    }

    private class SubscriptionPaymentMapper(private val payment: PendingPayment) : Func1<PaymentDto, PaymentStatus> {
        override fun call(dto: PaymentDto): PaymentStatus = PaymentStatus.fromDto(dto, payment.planId)
    }

}
