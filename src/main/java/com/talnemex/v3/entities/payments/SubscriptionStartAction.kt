/*
 * On subscription to in-app validation, clears the product's earlier pending error, then registers
 * a local pending payment under the subscription plan's id; the analytics info may be null.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.items.PaymentPlan
import rx.functions.Action0

internal class SubscriptionStartAction(
    private val productId: ProductIdentity,
    private val plan: PaymentPlan.SubscriptionPlan,
    private val info: PaymentInfo?
) : Action0 {
    override fun call() {
        PaymentStatusManager.removePendingError(productId)
        LocalPendingsManager.addPendingPayment(productId, plan.id, info)
    }
}
