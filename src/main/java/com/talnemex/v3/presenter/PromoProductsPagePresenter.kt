/*
 * Shows the products available for one promo code and fetches them at most once while loaded
 * content exists. The list starts as Loading, and each attach first hands the view the current
 * value. Only while the value is still Loading does attaching start the interactor. The result is
 * stored as content and pushed to the view, so later attaches reuse the cached list.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResult
import com.talnemex.v3.contract.PromoProductsView
import com.talnemex.v3.interactors.products.GetAvailableProductsByPromoCodeInteractor
import com.talnemex.v3.items.LoadableContent as MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem

class PromoProductsPagePresenter(private val promoCode: PromoCodeItem) : MvpPresenter<PromoProductsView>() {

    private val productsInteractor = GetAvailableProductsByPromoCodeInteractor()
    private var products: MayOfflineOrLoading<List<ProductItem>> = MayOfflineOrLoading.loading()

    private fun loadPromoProducts() {
        runAttachedTask(productsInteractor.toTaskWithResult(promoCode) {
            products = MayOfflineOrLoading.content(it)
            view?.loadPromoProducts(promoCode, products)
        })
    }

    override fun onViewAttached() {
        super.onViewAttached()

        view?.loadPromoProducts(promoCode, products)
        // Only the Loading case triggers a request; stored content is shown without reloading.
        if (products is MayOfflineOrLoading.Loading)
            loadPromoProducts()
    }
}
