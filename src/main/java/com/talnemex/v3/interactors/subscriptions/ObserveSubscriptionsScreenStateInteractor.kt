/*
 * Wraps the subscriptions-and-products interactor, giving it a loader that fetches every product
 * from the API. It then removes from the product list any product that already has a subscription.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionsScreenContent

class ObserveSubscriptionsScreenStateInteractor : SingleUseCase<SubscriptionsScreenContent, UseCaseHelpers> {
    /**
     * Each instance of this class owns its own inner interactor, and with it a separate products
     * cache and separate local payment state.
     */
    private val internalInteractor = ObserveSubscriptionsAndProductsInteractor {
        ApiSubscriptions()
            .getAllProducts()
            .map { it.map(ProductItem.Factory::fromDto) }
    }

    override fun observe(params: UseCaseHelpers) = internalInteractor.observe(params)
        .map {
            SubscriptionsScreenContent(
                subscriptions = it.subscriptions,
                products = it.products.filter { product -> !it.subscriptions.map { subs -> subs.product.id }.contains(product.id) }
            )
        }
}
