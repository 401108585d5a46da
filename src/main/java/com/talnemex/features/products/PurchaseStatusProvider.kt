/*
 * Turns one product's payment status and the user's fetched subscription into a stream of
 * PurchaseState. observeSubscription fetches the subscription list again on each user-change event
 * and stamps the result with that event's timestamp. For a found subscription, it keeps the
 * canceling flag in line with the unsubscribing ids. observePurchaseState combines this stream
 * with the payment status, and a pending payment takes priority over an existing subscription.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single
import rx.functions.Func2

class PurchaseStatusProvider {
    fun observePurchaseState(productId: String): Observable<PurchaseState> {
        // Captured once per call and shared by every subscriber of the returned observable; it
        // holds the last accepted payment status between emissions.
        var lastPaymentStatus: PaymentStatus = PaymentStatus.Idle
        val subscriptionObservable = observeSubscription(productId)

        return Observable.combineLatest(
            PaymentStatusManager.observeStatus(ProductIdentity.Subscription(productId)),
            subscriptionObservable,
            Func2 { purchaseStatus, subscription ->
                if (subscription.timestampMillis >= purchaseStatus.timestampMillis || lastPaymentStatus !is PaymentStatus.Pending) {
                    lastPaymentStatus = purchaseStatus.payload
                }

                val pending = lastPaymentStatus as? PaymentStatus.Pending
                val error = lastPaymentStatus as? PaymentStatus.Error

                // Pending beats a subscription, and an Error appears only when the product is
                // neither pending nor subscribed.
                when {
                    pending != null -> PurchaseState.PurchaseInProgress(
                        pending.planId
                    )
                    subscription.payload != null -> PurchaseState.Subscribed(subscription.payload)
                    else -> PurchaseState.AvailableForSubscription(error)
                }
            })
    }

    private fun observeSubscription(id: String): Observable<WithTimestamp<SubscriptionItem?>> {
        // switchMap drops the previous fetch and its unsubscribing stream whenever a new
        // user-change timestamp arrives.
        return SubscriptionsManager.observeUserChanges()
            .switchMap { timestamp ->
                if (AuthManager.isLoggedIn()) {
                    fetchPurchasedSubscription(id)
                        .map { WithTimestamp(timestamp, it) }
                        .toObservable()
                        .flatMap { mapSubscriptionObservable(it) }
                } else {
                    // When logged out, no fetch is made and the result is no subscription, stamped
                    // with the event's timestamp.
                    Observable.just(WithTimestamp<SubscriptionItem?>(timestamp, null))
                }
            }
            .distinctUntilChanged()
    }

    /**
     * A null payload passes through once; otherwise one item is emitted for each update of the
     * unsubscribing ids.
     */
    private fun mapSubscriptionObservable(
        subscription: WithTimestamp<SubscriptionItem?>
    ): Observable<WithTimestamp<SubscriptionItem?>> {
        // Refreshes the canceling flag from the current set of unsubscribing subscription ids
        return subscription.payload?.let { item ->
            SubscriptionsManager.observeUnsubscribing()
                .map { unsubscribingIds ->
                    subscription.copy(
                        payload = item.copy(isCancelingInProgress = unsubscribingIds.payload.contains(item.id))
                    )
                }
        } ?: Observable.just(subscription)
    }

    private fun fetchPurchasedSubscription(id: String): Single<SubscriptionItem?> {
        // Takes the first item with a matching product id, or null if there is none, which leads
        // to AvailableForSubscription.
        return ApiSubscriptions().getSubscriptions()
            .map<SubscriptionItem?> { response ->
                SubscriptionItem.fromDtos(response, true)
                    .firstOrNull { it.product.id == id }
            }
    }
}
