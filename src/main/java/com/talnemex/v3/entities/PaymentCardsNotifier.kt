/*
 * Keeps a live list of the user's payment cards. A subject emits a timestamp whenever the cards
 * change, and these emissions are merged with user changes from AuthStatus. Each emission
 * refetches the payment methods from the API. Deleting a card through deleteCard or calling
 * notifyCardsChanged triggers that refetch.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentCardItem
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

object PaymentCardsNotifier {
    private val cardsChangedSubject = PublishSubject.create<Long>()

    private fun onCardsListChanged() = cardsChangedSubject.onNext(System.currentTimeMillis())

    fun deleteCard(item: PaymentCardItem): Completable =
        ApiSubscriptions()
            .deletePaymentMethod(item.id)
            .toCompletable()
            .doOnCompleted {
                onCardsListChanged()
            }

    fun notifyCardsChanged() {
        onCardsListChanged()
    }

    fun observeCardsChanges(): Observable<Long> =
        cardsChangedSubject.mergeWith(AuthStatus.observeUserChanges())

    fun observeCards(): Observable<List<PaymentCardItem>> =
        observeCardsChanges()
            .startWith(System.currentTimeMillis())
            .switchMap {
                ApiSubscriptions()
                    .getPaymentMethods()
                    .map { paymentMethodsResponse ->
                        paymentMethodsResponse.data.mapNotNull { PaymentCardItem.fromPaymentMethod(it) }
                    }
                    .toObservable()
            }
}
