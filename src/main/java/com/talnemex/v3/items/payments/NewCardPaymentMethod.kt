/*
 * Payment option of the "new_card" type, paid through a separate url; it only adds a localized
 * title to the indirect base.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class NewCardPaymentMethod(
    type: String,
    price: Price
) : IndirectPaymentMethodItem(type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_new_card)
}
