/*
 * Wraps a payment method of type existing_card as a card item.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PaymentMethodData
import java.io.Serializable

/**
 * Represent customer payment card
 */
data class PaymentCardItem(
    val id: String,
    val last4: String,
    val brand: String?
) : Serializable {
    companion object {
        /**
         * Returns null unless the type is existing_card and both id and last4 are present; a
         * missing brand is allowed.
         */
        fun fromPaymentMethod(data: PaymentMethodData) =
            if (data.type == "existing_card" && data.id != null && data.last4 != null)
                PaymentCardItem(
                    id = data.id,
                    last4 = data.last4,
                    brand = data.brand
                )
            else
                null
    }
}
