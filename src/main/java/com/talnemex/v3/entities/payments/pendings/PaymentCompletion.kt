/*
 * Final outcome of a pending payment, where a null error means it ended without a
 * PaymentStatus.Error.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.analytics.PaymentInfo
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.PaymentStatus

class PaymentCompletion(
    val productId: ProductIdentity,
    val error: PaymentStatus.Error?,
    val info: PaymentInfo?,
)
