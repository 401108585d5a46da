/*
 * Contract for a view that displays a single PaymentCardItem.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PaymentCardItem

interface PaymentCardView {
    fun showPaymentCard(card: PaymentCardItem)
}
