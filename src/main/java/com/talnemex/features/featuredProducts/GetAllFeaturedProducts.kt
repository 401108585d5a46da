/*
 * Emits the featured products, each marked as purchased or not for the current user, and
 * recomputes the marks whenever the user changes. Products come once per use case through
 * productsCache. Subscription ids are fetched again on each user change, or are an empty list when
 * logged out. combineLatest pairs the latest of each, and applyPurchases sets every item's payment
 * status.
 */
package com.talnemex.features.featuredProducts

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.difflist.Identifiable
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem
import rx.Observable
import rx.functions.Func1

class GetAllFeaturedProducts : SingleUseCase<List<FeaturedProductItem>, UseCaseHelpers> {

    private object ProductMapper :
        rx.functions.Func1<List<FeaturedProductDto>, List<FeaturedProductItem>> {
        override fun call(dto: List<FeaturedProductDto>) =
            dto.map { FeaturedProductItem.create(it) }
    }

    private val productsCache =
        RxSingleCache(createSingle = { ApiSubscriptions().getFeaturedProducts().map(ProductMapper) })

    // Ids of the products the user is subscribed to, empty when not logged in
    private object SubscriptionIds : Func1<Long, Observable<out List<String>>> {
        private object IdsMapper : Func1<List<SubscriptionDto>, List<String>> {
            override fun call(dto: List<SubscriptionDto>) =
                SubscriptionItem.fromDtos(dto, true).map { it.product.id }
        }

        // The emitted Long is ignored. Only the login state at the moment of emission decides
        // between the API request and an immediate empty list.
        override fun call(dtos: Long): Observable<out List<String>> {
            if (AuthManager.isLoggedIn()) {
                return ApiSubscriptions().getSubscriptions().map(IdsMapper).toObservable()
            }
            return Observable.just(emptyList<String>())
        }
    }

    override fun execute(arg: UseCaseHelpers): Observable<List<FeaturedProductItem>> {
        fun applyPurchases(
            formerBuyedProduct: List<String>,
            products: List<FeaturedProductItem>
        ): List<FeaturedProductItem> {
            // Example: with ids ["a"], items "a" and "b" become Purchased and Idle. The when must
            // name both subclasses because copy exists only on the data classes.
            fun statusFor(f: Identifiable): PaymentStatus =
                if (formerBuyedProduct.contains(f.id)) PaymentStatus.Purchased else PaymentStatus.Idle

            return products.map {
                when (it) {
                    is FeaturedProductItem.Full -> it.copy(paymentStatus = statusFor(it))
                    is FeaturedProductItem.Compact -> it.copy(paymentStatus = statusFor(it))
                }
            }
        }

        // switchMap drops a previous user's pending subscription request. combineLatest emits
        // nothing until both sources have emitted at least once.
        return Observable.combineLatest(
            SubscriptionsManager.observeUserChanges().switchMap(SubscriptionIds),
            productsCache.single.toObservable()
        ) { formerBuyedProduct, products ->
            applyPurchases(formerBuyedProduct, products)
        }
    }
}
