/*
 * Pairs paged item state, wrapped in MayOfflineState, with the collection filters shown alongside
 * it.
 */
package com.talnemex.v3.contract

import app.paging2.ItemsListState
import com.talnemex.features.filters.items.CollectionFiltersItem
import com.talnemex.v3.interactors.offline.MayOfflineState

data class FilterViewState(
        val items: MayOfflineState<ItemsListState<*>>,
        val filters: CollectionFiltersItem
) {
    companion object {
        /**
         * A single shared starting value: an empty items list marked as loading, wrapped with a
         * false flag, plus a default CollectionFiltersItem.
         */
        val emptyState: FilterViewState = FilterViewState(
            MayOfflineState(false, ItemsListState.empty<Any>(isLoading = true)),
            CollectionFiltersItem()
        )
    }
}
