/*
 * Shows a collection's items in a RecyclerView through ItemsListHolder, with a row of filter chips
 * as an extra list item. The latest FilterViewState is kept in a field, and both the chip click
 * handler and the chip row builder read it at call time, so they follow each new state. Option
 * groups open in FilterDialogHolder, and on attach any group the dialog holder reports as selected
 * is sent to the presenter. Scroll events and near-end scrolling are forwarded to the presenter.
 */
package com.talnemex.v3.view

import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.features.filters.chips.ChipsListItem
import com.talnemex.smartphone.features.filters.chips.CollectionFilterChipsViewHolder
import com.talnemex.smartphone.features.itemslist.ItemsListHolder
import com.talnemex.v3.contract.CollectionFilterView
import com.talnemex.v3.contract.CollectionOptionsView
import com.talnemex.v3.contract.FilterViewState
import com.talnemex.v3.interactors.offline.MayOfflineState
import app.paging2.ItemsListState
import com.talnemex.v3.holders.FilterDialogHolder
import com.talnemex.v3.navigation.Router

class CollectionDetailsView(
    private val filterDialogHolder: FilterDialogHolder,
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val offlineLabel: View,
    private val router: Router,
    private val emptyLabel: View,
    private val showTitleCallback: (title: String) -> Unit
) : MvpView<CollectionFilterView>(), CollectionOptionsView {
    /**
     * Until the first showFilterViewState, chips are built from the empty state.
     */
    private var state = FilterViewState.emptyState

    /**
     * The holder owns the list, loading, offline and empty views and registers an extra view type
     * for ChipsListItem. Scroll position and total go to scrollToPosition, and nearing the end
     * calls clearSelection. The chip row is prepended through predefinedCollections, and it is
     * omitted when ChipsListItem.create returns null.
     */
    private val itemsListHolder = ItemsListHolder(
        list = list,
        loadingIndicator = loadingIndicator,
        offlineLabel = offlineLabel,
        router = router,
        emptyStateView = emptyLabel,
        alsoRegister = {
            addHolder(
                ChipsListItem::class.java,
                LayoutIds.item_horizontal_chips,
                null,
                true,
                { _, view ->
                    CollectionFilterChipsViewHolder(view) { filterChip ->
                        // Unknown chip ids fall back to the clean filter
                        val selectedFilter = state.filters
                            .filters
                            .firstOrNull { it.id == filterChip.id } ?: CollectionFilter.Clean
                        // The matched filter is passed with no transited views.
                        presenter?.showFilterViews(selectedFilter, emptyList())
                    }
                },
                null
            )
        },
        onScroll = { position, total -> presenter?.scrollToPosition(position, total) },
        onScrollNearToEnd = { presenter?.clearSelection() },
        predefinedCollections = { listOfNotNull(ChipsListItem.create(state.filters)) }
    )

    /**
     * transitedViews is not used here, and only the group is handed to the dialog holder.
     */
    override fun showOptions(filter: CollectionFilter.OptionsGroup, transitedViews: List<View>) =
        filterDialogHolder.show(filter)

    override fun setTitle(title: String) = showTitleCallback(title)

    override fun onAttach() {
        super.onAttach()

        // If the dialog holder still reports a selected group after attach, that group is sent to
        // the presenter the same way a chip click would be.
        filterDialogHolder.getSelectedGroup()?.let { selectedGroup ->
            presenter?.showFilterViews(selectedGroup, emptyList())
        }
    }

    override fun showFilterViewState(state: FilterViewState) {
        // The state is stored before showState so that the chip row and chip clicks use the new
        // filters if the holder rebuilds items during this call.
        this.state = state
        // The cast is not checked for the generic type at runtime, because of type erasure.
        @Suppress("UNCHECKED_CAST")
        itemsListHolder.showState(state.items as MayOfflineState<ItemsListState<Any>>)
    }

    /**
     * Only the dialog holder is told about configuration changes.
     */
    fun applyConfiguration(newConfiguration: Configuration) = filterDialogHolder.onConfigurationChanged()
}
