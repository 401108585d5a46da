/*
 * Payment option of the "mellat_new_card" type, paid through a separate url; it shows the same
 * localized title as NewCardPaymentMethod.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class MellatNewCardPayment(
    type: String,
    price: Price
) : IndirectPaymentMethodItem(type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_new_card)
}
