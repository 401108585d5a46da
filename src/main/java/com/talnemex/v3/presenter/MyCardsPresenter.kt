package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.PaymentCardView
import com.talnemex.v3.contract.PaymentCardsView
import com.talnemex.v3.interactors.payment.LoadPaymentCardsInteractor
import com.talnemex.v3.interactors.payment.RemovePaymentCardInteractor
import com.talnemex.v3.interactors.wrap.ContentStateInteractor
import com.talnemex.v3.items.PaymentCardItem

/**
 * Shows the payment card list through a content-state wrapper while a view is attached, and
 * removes a card when showPaymentCard is called.
 */
class MyCardsPresenter : MvpPresenter<PaymentCardsView>(), PaymentCardView {

    private val cardsInteractor = RemovePaymentCardInteractor()
    /**
     * ContentStateInteractor wraps the card loader, and each of its results goes to showContent.
     */
    private val cardsListInteractor = ContentStateInteractor(LoadPaymentCardsInteractor())

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(cardsListInteractor.toTaskWithResultNoParams {
            view?.showContent(it)
        })
    }

    override fun showPaymentCard(card: PaymentCardItem) {
        // Starts a task that passes the card to RemovePaymentCardInteractor, with no result
        // handler.
        addTask(cardsInteractor.toTaskWithParams(card))
    }
}
