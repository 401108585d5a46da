/*
 * Streams the user's subscriptions. On each change signal from SubscriptionsManager, it reloads
 * them from the API, converts them to items, keeps one per product and wraps the list with that
 * signal's timestamp. Logged-out callers get a single empty list. The login check runs once, when
 * observeSubscriptions is called, not on each emission.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.functions.Func1

object SubscriptionsInteractor {
    fun observeSubscriptions(): Observable<WithTimestamp<List<SubscriptionItem>>> = if (AuthManager.isLoggedIn()) {
        // switchMap abandons an unfinished load when a newer signal arrives, so a stale list is
        // never emitted after a fresher one.
        SubscriptionsManager.observeUserChanges().switchMap(TimestampedSubscriptionsLoader)
    } else {
        Observable.just(WithTimestamp(payload = emptyList()))
    }

    private object TimestampedSubscriptionsLoader : Func1<Long, Observable<WithTimestamp<List<SubscriptionItem>>>> {
        override fun call(t: Long): Observable<WithTimestamp<List<SubscriptionItem>>> {
            // A new TimestampWrapper is created per signal, so each emitted list carries the
            // timestamp of the signal that triggered it.
            return buildSubscriptionsSingle().map(TimestampWrapper(t)).toObservable()
        }

        private class TimestampWrapper(private val timestamp: Long) : Func1<List<SubscriptionItem>, WithTimestamp<List<SubscriptionItem>>> {
            override fun call(it: List<SubscriptionItem>) = WithTimestamp(timestamp, it)
        }
    }

    private fun buildSubscriptionsSingle() = ApiSubscriptions().subscriptions
            .map(SubscriptionDtoMapper)
            .map(LatestSubscriptionsFilter)

    private object SubscriptionDtoMapper : Func1<List<SubscriptionDto>, List<SubscriptionItem>> {
        override fun call(list: List<SubscriptionDto>) = SubscriptionItem.fromDtos(list, true)
    }

    // Keeps one subscription per product: an active one first, otherwise the one expiring last.
    private object LatestSubscriptionsFilter : Func1<List<SubscriptionItem>, List<SubscriptionItem>> {
        override fun call(list: List<SubscriptionItem>): List<SubscriptionItem> {
            val latestSubscriptionsByProduct = HashMap<String, SubscriptionItem>()
            list.forEach {
                val current = latestSubscriptionsByProduct[it.product.id]
                // A missing expiry date counts as 0, so any dated subscription outranks an undated
                // one.
                val currentTimestamp = current?.expiresAt?.time ?: 0L
                val newTimestamp = it.expiresAt?.time ?: 0L
                // An active entry is never replaced, and an inactive one gives way to an active
                // one or to a later expiry. Example: inactive expiring at 100, then inactive at
                // 200, keeps 200; a later active one then replaces it.
                if (current == null || (!current.isActive && it.isActive) || (!current.isActive && currentTimestamp < newTimestamp)) {
                    latestSubscriptionsByProduct[it.product.id] = it
                }
            }
            // Collects the ids of the chosen items so the filter below can keep the API's original
            // order.
            val allowedIds = HashSet<String>()
            latestSubscriptionsByProduct.forEach {
                allowedIds.add(it.value.id)
            }
            // The filter works by id, so list order is preserved, and items sharing a chosen id
            // all stay in the result.
            return list.filterTo(ArrayList()) { allowedIds.contains(it.id) }
        }

    }
}
