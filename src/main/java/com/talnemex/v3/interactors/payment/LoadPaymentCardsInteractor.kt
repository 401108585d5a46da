/*
 * Exposes the payment cards held by PaymentCardsNotifier as a use case, ignoring the helper params
 * and returning whatever observeCards emits.
 */
package com.talnemex.v3.interactors.payment

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.PaymentCardsNotifier
import com.talnemex.v3.items.PaymentCardItem

class LoadPaymentCardsInteractor : SingleUseCase<List<PaymentCardItem>, UseCaseHelpers> {

    override fun execute(params: UseCaseHelpers) = PaymentCardsNotifier.observeCards()
}
