/*
 * Cash payment option that keeps the instructions url, which IndirectPaymentItem.createCash
 * extends with an order number, and shows a localized title.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.v3.items.Price
import app.res.config.StringIds

class CashPaymentMethod(
    val instructionsUrl: String,
    type: String,
    price: Price
) : IndirectPaymentMethodItem(type, price) {
    override val title: String = TvApplication.instance.getString(StringIds.payment_cash)
}
