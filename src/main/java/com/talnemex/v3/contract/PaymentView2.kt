/*
 * Callbacks that report payment outcomes: a card payment status, a cancellation, or an indirect
 * payment item to handle.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem

interface PaymentView2 {

    fun onCardPaymentStatus(status: NewCardPaymentStatus)

    fun onCancelled()

    fun onIndirectPayment(item: IndirectPaymentItem)
}
