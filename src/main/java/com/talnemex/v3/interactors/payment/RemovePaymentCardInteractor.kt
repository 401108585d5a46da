/*
 * Deletes the given payment card through PaymentCardsNotifier, reporting only completion or error
 * to the caller.
 */
package com.talnemex.v3.interactors.payment

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.entities.PaymentCardsNotifier
import com.talnemex.v3.items.PaymentCardItem

class RemovePaymentCardInteractor : CompletableUseCase<PaymentCardItem> {

    override fun execute(params: PaymentCardItem) = PaymentCardsNotifier.deleteCard(params)
}
