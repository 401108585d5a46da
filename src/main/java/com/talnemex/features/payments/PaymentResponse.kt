package com.talnemex.features.payments

import com.talnemex.v3.items.AcceptanceInfo
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem

/**
 * paymentParams is private yet still counts in equals, hashCode and toString.
 */
data class PaymentResponse(
    private val paymentParams: PaymentParams,
    val status: ProductPaymentStatus,
    val acceptanceRequirement: AcceptanceInfo? = null,
    val indirectPayment: IndirectPaymentItem? = null
)
