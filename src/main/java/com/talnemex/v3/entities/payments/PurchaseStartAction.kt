/*
 * On subscription to a purchase, clears the product's earlier pending error, then registers a
 * local pending payment for the chosen plan.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import rx.functions.Action0

internal class PurchaseStartAction(
    private val productId: ProductIdentity,
    private val planId: String,
    private val info: PaymentInfo
) : Action0 {
    override fun call() {
        PaymentStatusManager.removePendingError(productId)
        LocalPendingsManager.addPendingPayment(productId, planId, info)
    }
}
