/*
 * Moves the product's pending entry to the in-app manager or completes it, depending on the
 * validation response.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.subscriptions.InAppValidationData
import com.talnemex.v3.entities.payments.pendings.InAppPendingsManager
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.items.PaymentPlan
import rx.functions.Action1

internal class ValidationResultHandler(
    private val productId: ProductIdentity,
    private val plan: PaymentPlan.SubscriptionPlan,
    private val info: PaymentInfo?
) : Action1<OneItemResponse<InAppValidationData>> {
    override fun call(response: OneItemResponse<InAppValidationData>) {
        // Without info nothing is recorded; an order id that is already set is kept.
        info?.apply { if (orderId.isNullOrEmpty()) orderId = response.data.id }
        if (response.data.isPending) {
            // A pending purchase is registered under the response id before the local entry is
            // cleared.
            InAppPendingsManager.addPendingPayment(response.data.id, productId, plan.id, info)
            LocalPendingsManager.clearPendingPayment(productId)
        } else {
            // Otherwise the local pending entry is completed with a null status, as for a
            // purchased result.
            LocalPendingsManager.completePayment(productId, null, info)
        }
    }
}
