/*
 * Payment option of the "operator" type; unlike the indirect methods, it sets warningRequired to
 * true and adds a localized title.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class OperatorPaymentMethodItem(
    type: String,
    price: Price
) : PaymentMethodItem(true, type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_operator)
}
