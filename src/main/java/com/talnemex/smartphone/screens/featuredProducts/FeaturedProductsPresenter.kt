package com.talnemex.smartphone.screens.featuredProducts

import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.featuredProducts.GetAllFeaturedProducts
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask

/**
 * Loads every featured product, with its purchase status, and opens a product's details on click.
 */
class FeaturedProductsPresenter : MvpPresenter<FeaturedProductsView>() {

    private val getAllFeaturedProducts = GetAllFeaturedProducts()

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showLoading()
        // The use case emits again whenever the user changes, so purchase marks stay current.
        getAllFeaturedProducts.toTask(
            onError = { view?.showOffline() },
            onSuccess = { view?.showProducts(it) }
        ).bind()
    }

    fun onProductClick(product: FeaturedProductItem) {
        view?.router?.showFeaturedProductDetailsInfo(product)
    }
}
