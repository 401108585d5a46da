/*
 * Merges four sources into one SubscriptionsAndProducts value: the subscriptions stream, a product
 * list cached per instance, the locally known unsubscribing ids and the local payment statuses.
 * The local ids and statuses build up in instance fields. They are cleared whenever the
 * subscriptions carry a timestamp at least as new as theirs. Each product is then marked
 * Purchased, or given its local payment status, or Idle. A caller who is not logged in gets only
 * the products, with an empty subscription list.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.AuthManager
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsAndProducts
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single

class ObserveSubscriptionsAndProductsInteractor(
    private val loadProducts: () -> Single<List<ProductItem>>
) : SingleUseCase<SubscriptionsAndProducts, UseCaseHelpers> {

    private val productsCache = RxSingleCache(createSingle = loadProducts)
    /**
     * Holds the last subscriptions value, so that a later call to observeSubscriptionsAndProducts
     * on the same instance can replay it straight away.
     */
    private var subscriptionsState: WithTimestamp<List<SubscriptionItem>>? = null
    /**
     * These two collections persist across emissions and across observe calls, and the combiner
     * below mutates them.
     */
    private val confirmedIds = HashSet<String>()
    private val paymentStatuses = HashMap<ProductIdentity, PaymentStatus>()

    private fun observeSubscriptionsAndProducts(): Observable<SubscriptionsAndProducts> =
        Observable.combineLatest(
            SubscriptionsInteractor.observeSubscriptions()
                .doOnNext { subscriptionsState = it }
                .let {
                    // This check runs when the stream is assembled, not when it is subscribed. The
                    // first call therefore has nothing to replay, and only later calls start with
                    // the remembered value.
                    if (subscriptionsState != null) {
                        it.startWith(subscriptionsState!!)
                    } else {
                        it
                    }
                },
            productsCache.single.toObservable(),
            SubscriptionsManager.observeUnsubscribing(),
            PaymentStatusManager.observeAllStatuses(),
            { subscriptions: WithTimestamp<List<SubscriptionItem>>,
                products: List<ProductItem>,
                unsubscribing: WithTimestamp<Set<String>>,
                statuses: WithTimestamp<Map<ProductIdentity, PaymentStatus>> ->
                // Local states are dropped once the subscriptions are at least as fresh
                if (subscriptions.timestampMillis >= unsubscribing.timestampMillis) {
                    confirmedIds.clear()
                }
                if (subscriptions.timestampMillis >= statuses.timestampMillis) {
                    paymentStatuses.clear()
                }
                paymentStatuses.putAll(statuses.payload)
                confirmedIds += unsubscribing.payload

                // A subscription without granted access is hidden while its product's payment is
                // Pending. Every subscription that is kept gets its canceling flag from the
                // accumulated ids.
                val subscriptionsWithPurchase = subscriptions.payload
                    .filter { it.isAccessGranted || paymentStatuses[ProductIdentity.Subscription(it.product.id)] !is PaymentStatus.Pending }
                    .map { it.copy(isCancelingInProgress = confirmedIds.contains(it.id)) }
                val purchasedProductIds = subscriptionsWithPurchase.map { it.product.id }.toSet()
                val productsWithStatus = products.map {
                    // A product that matches a kept subscription is always Purchased, even if it
                    // has a local status. Any other product takes its local status, or Idle if it
                    // has none.
                    val status: PaymentStatus = if (it.id in purchasedProductIds) {
                        PaymentStatus.Purchased
                    } else {
                        paymentStatuses[ProductIdentity.Subscription(it.id)] ?: PaymentStatus.Idle
                    }
                    it.copy(paymentStatus = status)
                }
                SubscriptionsAndProducts(subscriptionsWithPurchase, productsWithStatus)
            }
        )

    /**
     * Login state is checked only once, when observe is called. A later login or logout does not
     * switch streams that are already running.
     */
    override fun observe(params: UseCaseHelpers): Observable<SubscriptionsAndProducts> =
        if (AuthManager.isLoggedIn()) {
            observeSubscriptionsAndProducts()
        } else {
            productsCache.single.toObservable().map { SubscriptionsAndProducts(emptyList(), it) }
        }
}
