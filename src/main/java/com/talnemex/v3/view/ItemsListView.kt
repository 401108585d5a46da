/*
 * Connects a ScrollView2 presenter to ItemsListHolder, which owns the list, its stubs and
 * navigation. Scrolling passes the first and last positions to scrollToPosition. Nearing the end
 * calls clearSelection. States from showOfflineItems go straight to the holder.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.paging2.ItemsListState
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.features.itemslist.ItemsListHolder
import com.talnemex.v3.contract.OfflineItemsView
import com.talnemex.v3.contract.ScrollView2
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.navigation.Router

/**
 * A grid of items with loading, offline and empty stubs. Scrolling near the end asks the presenter
 * for the next chunk (ScrollView2.clearSelection).
 */
class ItemsListView(
    itemsList: RecyclerView,
    loadingIndicator: View,
    offlineLabel: View,
    router: Router,
    emptyStubLabel: View? = null
) : MvpView<ScrollView2>(), OfflineItemsView {

    private val holder = ItemsListHolder(
        list = itemsList,
        loadingIndicator = loadingIndicator,
        offlineLabel = offlineLabel,
        router = router,
        emptyStateView = emptyStubLabel,
        onScroll = { first, last -> presenter?.scrollToPosition(first, last) },
        onScrollNearToEnd = { presenter?.clearSelection() }
    )

    /**
     * The cast only widens the item type to Any so that the holder accepts it; the type argument
     * is erased at runtime, so nothing is checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showOfflineItems(items: MayOfflineState<ItemsListState<*>>) =
        holder.showState(items as MayOfflineState<ItemsListState<Any>>)
}
