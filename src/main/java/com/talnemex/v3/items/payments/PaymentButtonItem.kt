/*
 * Wraps a payment method as a list item whose diff id is the method's id.
 */
package com.talnemex.v3.items.payments

import com.talnemex.difflist.Identifiable

data class PaymentButtonItem(
    val method: PaymentMethodItem
) : Identifiable {
    override val id = method.id
}
