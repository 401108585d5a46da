/*
 * On any validation failure, completes the product's local pending payment with a new Error
 * status; the analytics info may be null and is passed through.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import rx.functions.Action1

internal class ValidationErrorHandler(
    private val productId: ProductIdentity,
    plan: PaymentPlan.SubscriptionPlan,
    private val info: PaymentInfo?
) : Action1<Throwable> {
    override fun call(t: Throwable) = LocalPendingsManager.completePayment(productId, PaymentStatus.Error(), info)
}
