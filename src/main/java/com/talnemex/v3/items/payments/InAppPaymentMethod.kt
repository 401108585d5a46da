/*
 * Payment option billed in the app store that carries the store sku, passes false for
 * warningRequired, and has a localized title.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class InAppPaymentMethod(
    type: String,
    val sku: String,
    price: Price
) : PaymentMethodItem(false, type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_in_app)
}
