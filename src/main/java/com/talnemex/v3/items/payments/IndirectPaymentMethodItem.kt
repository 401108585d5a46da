package com.talnemex.v3.items.payments

import com.talnemex.v3.items.Price

/**
 * Base for payment methods that are paid through a separate payment url (see [IndirectPaymentItem]).
 */
abstract class IndirectPaymentMethodItem(
    type: String,
    price: Price
) : PaymentMethodItem(false, type, price)
