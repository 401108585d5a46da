/*
 * Shows a collection's items under filters the user can change, loading them in chunks through a
 * TaskChunkedPager whose callback stores each new state and redraws. The collection is either
 * passed in or fetched by id on the first attach, and that fetch also builds the initial filters
 * from its filter group. Every filter change replaces filters, redraws with the last item state
 * and reloads with the new API params. The pager's visible range follows scrolling and is cleared
 * on detach.
 */
package com.talnemex.v3.presenter

import android.view.View
import app.paging2.ItemsListState
import app.paging.TaskChunkedPager
import com.talnemex.features.filters.dto.FilterOption
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.features.filters.items.CollectionFiltersItem
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackDefaults
import com.talnemex.utils.Log
import com.talnemex.v3.contract.CollectionFilterView
import com.talnemex.v3.contract.CollectionOptionsView
import com.talnemex.v3.contract.FilterViewState
import com.talnemex.v3.interactors.collections.GetCollectionByIdInteractor
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ShortCollectionItem

class CollectionDetailsPresenter(private val id: String, collection: ShortCollectionItem?) :
    MvpPresenter<CollectionOptionsView>(),
    CollectionFilterView {

    /**
     * Null until it is passed in or fetched; both loading and the title wait for it.
     */
    private var collection: ShortCollectionItem? = collection

    private val itemsInteractor = GetCollectionItemsInteractor()
    /**
     * Null until the pager first reports, so nothing is drawn before then.
     */
    private var itemsState: MayOfflineState<out ItemsListState<*>>? = null
    private val collectionItemsInteractor = GetCollectionByIdInteractor()

    private var filters: CollectionFiltersItem = CollectionFiltersItem()

    private val itemsListHelper = TaskChunkedPager(taskExecutor) { newItemsState ->
        itemsState = newItemsState
        showItems()
    }

    fun onOptionsGroupChanged(filter: CollectionFilter.OptionsGroup, newSelectedOptions: Set<FilterOption>) {
        // An unchanged selection causes no reload, but the view is redrawn in either case.
        if (filter.selectedOptions != newSelectedOptions) {
            filters = filters.replaceFilter(filter.copy(selectedOptions = newSelectedOptions))
            loadItems()
        }
        showItems()
    }

    private fun loadItems() {
        val safeCollection = collection ?: return
        // Nothing loads without a collection or its loading params. When both are present, the
        // params are copied with the current filters' API params.
        val collectionItemsParams = safeCollection.itemsLoadingParams ?: return
        itemsListHelper.load(itemsInteractor, collectionItemsParams.copy(filtersParams = filters.buildApiParams()))
    }

    private fun showItems() {
        val safeItemsState = itemsState ?: return
        view?.showFilterViewState(FilterViewState(safeItemsState, filters))
    }

    private fun showTitle() {
        val safeCollection = collection ?: return
        view?.setTitle(safeCollection.name)
    }

    override fun showFilterViews(filter: CollectionFilter, transitedViews: List<View>) {
        when(filter) {
            is CollectionFilter.Clean -> {
                // Clean acts only when some filter is selected, so a press with nothing selected
                // causes no reload.
                if (filters.filters.any { it.isSelected }) {
                    filters = filters.clearSelection()
                    showItems()
                    loadItems()
                }
            }
            is CollectionFilter.OptionsGroup -> {
                // Opening an options group changes no filter; the new selection comes back through
                // onOptionsGroupChanged.
                view?.showOptions(filter, transitedViews)
                showItems()
            }
            is CollectionFilter.Quick -> {
                // Quick filters toggle: a selected one is deselected and an unselected one is
                // selected, then the view redraws and reloads.
                filters = filters.replaceFilter(filter.copy(isSelected = !filter.isSelected))
                showItems()
                loadItems()
            }
        }
    }

    override fun clearSelection() {
        // Stops the pager's running work; the filters themselves stay as they are.
        itemsListHelper.cancel()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        showTitle()
        if (collection == null) {
            // The fetch result replaces the filters only when it has a filter group. It then loads
            // items and shows the title, since both need the collection.
            collectionItemsInteractor.toTaskWithCallbackDefaults(id, onSuccess = {
                collection = it
                Log.debug(this, "getCollectionById success collection=$collection")
                it.collectionFiltersGroup?.let { dto ->
                    filters = CollectionFiltersItem(
                        dto.id,
                        dto.items.map { filterDto -> CollectionFilter.create(filterDto) }
                    )
                }
                loadItems()
                showTitle()
            }).also(::runTask)
        } else {
            // A pager that has already started resumes instead of loading again from the start.
            if (itemsListHelper.isStarted) itemsListHelper.resume() else loadItems()
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The visible range is cleared while detached and is rebuilt from later scrollToPosition
        // calls.
        itemsListHelper.clearRange()
    }

    override fun scrollToPosition(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        itemsListHelper.updateRange(firstVisibleItemPosition, lastVisibleItemPosition)
    }
}
