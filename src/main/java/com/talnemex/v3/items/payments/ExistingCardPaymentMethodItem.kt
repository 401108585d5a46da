/*
 * One payment option per card the user already has on file, identified by the card's id and titled
 * with the card's last four digits.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.PaymentCardItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class ExistingCardPaymentMethodItem(
    override val id: String,
    private val card: PaymentCardItem,
    type: String,
    price: Price
) : PaymentMethodItem(true, type, price) {
    override val title: String = TvApplication.instance.getString(
        StringIds.payment_existing_card_title,
        card.last4
    )

    companion object Factory {
        // Fixes the type to "existing_card" and takes the plan's price; the card id replaces the
        // base class's title-based id, so each card keeps a distinct id.
        fun create(card: PaymentCardItem, plan: PaymentPlan) = ExistingCardPaymentMethodItem(
            card.id, card,
            "existing_card", plan.price
        )
    }
}
