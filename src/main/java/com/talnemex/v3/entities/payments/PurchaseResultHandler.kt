/*
 * Routes a purchase response by the status derived from the response and the plan id.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.entities.payments.pendings.SubscriptionPendingsManager
import com.talnemex.v3.items.PaymentStatus
import rx.functions.Action1

internal class PurchaseResultHandler(
    private val planId: String,
    private val info: PaymentInfo,
    private val productId: ProductIdentity
) : Action1<PaymentDto> {
    override fun call(dto: PaymentDto) {
        val status = PaymentStatus.fromDto(dto, planId)
        // Fills the order id from the response only when none is set yet.
        if (info.orderId.isNullOrEmpty()) info.orderId = dto.id

        when (status) {
            is PaymentStatus.Pending -> {
                // Adding the subscription pending before clearing the local one keeps the combined
                // list from briefly lacking this product.
                SubscriptionPendingsManager.addPendingPayment(dto.id, productId, planId, info)
                LocalPendingsManager.clearPendingPayment(productId)
            }

            is PaymentStatus.Error -> LocalPendingsManager.completePayment(productId, status, info)

            is PaymentStatus.Purchased -> LocalPendingsManager.completePayment(productId, null, info)

            // Idle leaves the local pending entry in place.
            PaymentStatus.Idle -> {}
        }
    }
}
