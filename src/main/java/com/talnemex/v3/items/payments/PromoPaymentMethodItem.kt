/*
 * Payment option of the "promo_code" type that passes false for warningRequired and only adds a
 * localized title to the base.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class PromoPaymentMethodItem(
    type: String,
    price: Price
) : PaymentMethodItem(false, type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_promo)
}
