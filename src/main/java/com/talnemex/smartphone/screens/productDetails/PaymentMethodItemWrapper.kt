package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.items.payments.PaymentMethodItem

/**
 * View item wrapper for a payment method
 */
data class PaymentMethodItemWrapper(val method: PaymentMethodItem) : Identifiable {
    /**
     * Identity follows the wrapped method's id, so diffing matches rows by method.
     */
    override val id: String = method.id
}
