/*
 * Loads the products a promo code can be applied to, as ProductItems that carry that promo code.
 * Logged-in users get the result of ObserveSubscriptionsAndProductsInteractor, built around a
 * lambda that requests the promo products, with purchased products removed. Anonymous users get
 * the promo product list from a single request, wrapped as an Observable.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.dto.subscriptions.ProductDto
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.SubscriptionsAndProducts
import rx.Observable
import rx.Single
import rx.functions.Func1

class GetAvailableProductsByPromoCodeInteractor : SingleUseCase<List<ProductItem>, PromoCodeItem> {

    /**
     * The login check runs when interact is called, not when the returned Observable is
     * subscribed.
     */
    override fun interact(promoCodeItem: PromoCodeItem): Observable<List<ProductItem>> =
        if (AuthManager.isLoggedIn()) {
            // Logged-in users are offered only the products they have not purchased yet
            internalInteractor2(promoCodeItem)
                .observe(UseCaseHelpers())
                .map(UnpurchasedProductsFilter::filter)
        } else {
            getPromoProducts(promoCodeItem).toObservable()
        }

    private fun getPromoProducts(item: PromoCodeItem): Single<List<ProductItem>> = ApiSubscriptions()
        .getAllPromoProducts(item.id)
        .map(PromoProductsMapper(item))

    private fun internalInteractor2(item: PromoCodeItem): ObserveSubscriptionsAndProductsInteractor =
        ObserveSubscriptionsAndProductsInteractor { getPromoProducts(item) }

    /**
     * Keeps every product whose status is anything other than Purchased, so products with any
     * other payment status stay in the list.
     */
    private object UnpurchasedProductsFilter {
        fun filter(subscriptionsAndProducts: SubscriptionsAndProducts): List<ProductItem> =
            subscriptionsAndProducts.products.filter { it.paymentStatus != PaymentStatus.Purchased }
    }

    /**
     * Maps each DTO to a ProductItem with the same promo code attached, keeping the list order.
     */
    private class PromoProductsMapper(
        private val promoCode: PromoCodeItem
    ) : Func1<List<ProductDto>, List<ProductItem>> {
        override fun call(allPromoProducts: List<ProductDto>) = allPromoProducts
            .map { ProductItem.fromDtoWithPromo(it, promoCode) }
    }
}
