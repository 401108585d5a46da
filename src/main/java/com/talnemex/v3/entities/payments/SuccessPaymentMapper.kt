/*
 * Replaces any promo payment response with a generated success payment for the result handler.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.v3.dto.subscriptions.PaymentDto
import rx.functions.Func1

internal object SuccessPaymentMapper : Func1<Any?, PaymentDto> {
    override fun call(t: Any?): PaymentDto = PaymentDto.generateSuccess()
}
