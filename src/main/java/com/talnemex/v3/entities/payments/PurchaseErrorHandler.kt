/*
 * On any purchase failure, completes the product's local pending payment with a new Error status
 * and the analytics info.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.items.PaymentStatus
import rx.functions.Action1

internal class PurchaseErrorHandler(
    private val productId: ProductIdentity,
    private val info: PaymentInfo
) : Action1<Throwable> {
    override fun call(t: Throwable) = LocalPendingsManager.completePayment(productId, PaymentStatus.Error(), info)
}
