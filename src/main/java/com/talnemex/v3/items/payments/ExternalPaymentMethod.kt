/*
 * Payment option handled through an external payment form; it only adds a localized title to the
 * indirect base.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class ExternalPaymentMethod(
    type: String,
    price: Price
) : IndirectPaymentMethodItem(type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_external)
}
