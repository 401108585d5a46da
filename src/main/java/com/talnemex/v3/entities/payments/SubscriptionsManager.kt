/*
 * Tracks which items have an unsubscribe request in flight. unsubscribe marks the id when the API
 * call is subscribed to and unmarks it when the call completes or fails. Each mark and unmark
 * fires a subject, and observeUnsubscribing turns that signal into a copy of the current id set.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.keepAliveWhenUnsubscribed
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.utils.Log
import com.talnemex.v3.entities.payments.pendings.PaymentCompletion
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.WithTimestamp
import java.util.Collections
import java.util.HashSet
import rx.Completable
import rx.Observable
import rx.functions.Func1
import rx.subjects.PublishSubject

object SubscriptionsManager {
    /**
     * Because this is a set, two overlapping requests for one id share a single entry, and only
     * the first to finish emits a completion.
     */
    private val unsubscribingIds = Collections.synchronizedSet(HashSet<String>())
    private val unsubscribeStarted = PublishSubject.create<Long>()
    private val unsubscribeCompleted = PublishSubject.create<Long>()

    init {
        AuthStatus.observeUserChanges()
            .subscribeObservableBy(onNext = {
                unsubscribingIds.clear()
            })
    }

    private fun finishUnsubscribe(itemId: String) {
        // Emits only if the id is still present, so a request that ends after a user change
        // cleared the set emits nothing.
        if (unsubscribingIds.contains(itemId)) {
            unsubscribingIds.remove(itemId)
            Log.debug(this, "on unsubscribe completed")
            unsubscribeCompleted.onNext(System.currentTimeMillis())
        }
    }

    private fun markUnsubscribing(itemId: String) {
        unsubscribingIds.add(itemId)
        unsubscribeStarted.onNext(System.currentTimeMillis())
    }

    fun observeUnsubscribing(): Observable<WithTimestamp<Set<String>>> = unsubscribeStarted
        .mergeWith(unsubscribeCompleted)
        .startWith(System.currentTimeMillis())
        .map(UnsubscribingSnapshot)

    /**
     * Emits a timestamp on a user switch, a finished unsubscribe or any payment event.
     * distinctUntilChanged drops a value equal to the one just before it.
     */
    fun observeUserChanges(): Observable<Long> = AuthStatus.observeUserChanges()
        .mergeWith(unsubscribeCompleted)
        .mergeWith(
            PaymentsObservables.observeAllPaymentEvents()
                .map(UserChangeTimestamp)
        )
        .startWith(System.currentTimeMillis())
        .distinctUntilChanged()

    fun unsubscribe(itemId: String, confirmationId: String): Completable {
        return ApiSubscriptions().unsubscribe(itemId, confirmationId)
            .toCompletable()
            .doOnSubscribe { markUnsubscribing(itemId) }
            .doOnError { finishUnsubscribe(itemId) }
            .doOnCompleted { finishUnsubscribe(itemId) }
            .keepAliveWhenUnsubscribed()
    }

    private object UserChangeTimestamp : Func1<WithTimestamp<PaymentCompletion>, Long> {
        override fun call(event: WithTimestamp<PaymentCompletion>) = event.timestampMillis
    }

    private object UnsubscribingSnapshot : Func1<Long, WithTimestamp<Set<String>>> {
        /**
         * Copies the set so the emitted value does not change as ids are added or removed.
         */
        override fun call(timestamp: Long) = WithTimestamp<Set<String>>(timestamp, HashSet(unsubscribingIds))
    }
}
