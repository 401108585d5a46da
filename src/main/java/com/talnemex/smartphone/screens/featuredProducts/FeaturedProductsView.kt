/*
 * Renders the featured products list for FeaturedProductsPresenter through one ItemsListHolder,
 * which owns the grid, the loading indicator, the offline label and the empty state. The presenter
 * drives it with showLoading, then showProducts or showOffline, and each call replaces the whole
 * state. The adapter picks the card layout from the item's subtype, and both card types send
 * clicks back to the presenter. Because the presenter is read when a click happens, a click after
 * it detaches does nothing.
 */
package com.talnemex.smartphone.screens.featuredProducts

import android.view.View
import app.paging2.ItemsListState
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.itemslist.ItemsListHolder
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.FeaturedCompactViewHolder
import com.talnemex.v3.viewholders.FeaturedFullViewHolder

/**
 * Products with a banner get the full card, the others the compact one.
 */
class FeaturedProductsView(rootView: View, val router: Router) : MvpView<FeaturedProductsPresenter>() {

    /**
     * The views are looked up once, when the view is built, so the layout must contain the grid,
     * loadingIndicator, offlineLabel and emptyStubLabel ids.
     */
    private val listHolder = ItemsListHolder(
        list = rootView.findViewById(ViewIds.grid),
        loadingIndicator = rootView.findViewById(ViewIds.loadingIndicator),
        offlineLabel = rootView.findViewById(ViewIds.offlineLabel),
        router = router,
        emptyStateView = rootView.findViewById(ViewIds.emptyStubLabel),
        adapterProvider = {
            DiffListAdapter.create {
                register<FeaturedProductItem.Full>(LayoutIds.item_featured_product_full) {
                    // The presenter is null-safe, so a click while it is detached is dropped.
                    FeaturedFullViewHolder(it) { product -> presenter?.onProductClick(product) }
                }
                register<FeaturedProductItem.Compact>(LayoutIds.item_featured_product_compact) {
                    FeaturedCompactViewHolder(it) { product -> presenter?.onProductClick(product) }
                }
            }
        },
        onScroll = { _, _ -> },
        onScrollNearToEnd = {}
    )

    fun showLoading() {
        // The first flag of MayOfflineState is the offline flag. Loading shows an empty list so
        // that stale cards are not shown.
        listHolder.showState(MayOfflineState(false, ItemsListState(emptyList(), isLoading = true)))
    }

    fun showProducts(products: List<FeaturedProductItem>) {
        // This clears both the loading and the offline flags; an empty products list is left to
        // the holder's empty state view.
        listHolder.showState(MayOfflineState(false, ItemsListState(products, isLoading = false)))
    }

    fun showOffline() {
        // The offline flag is set with an empty list, so the previous products are removed.
        listHolder.showState(MayOfflineState(true, ItemsListState(emptyList(), isLoading = false)))
    }
}
