/*
 * One awaited payment; the polled managers keep reporting entries without a paymentId as Pending.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.ProductIdentity

class PendingPayment(
    val planId: String,
    val productId: ProductIdentity,
    val paymentId: String? = null,
    val info: PaymentInfo?,
)
