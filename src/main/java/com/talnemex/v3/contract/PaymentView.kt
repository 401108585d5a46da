/*
 * Declares a view that displays one IndirectPaymentItem.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.payments.IndirectPaymentItem

interface PaymentView {
    fun showPayment(payment: IndirectPaymentItem)
}
