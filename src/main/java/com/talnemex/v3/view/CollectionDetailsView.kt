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
     * Kept so the chip row and chip clicks always read the filters from the latest state.
     */
    private var state = FilterViewState.empty()

    private val itemsListHolder = ItemsListHolder(
        recyclerView = list,
        loadingIndicator = loadingIndicator,
        offlineLabel = offlineLabel,
        router = router,
        emptyLabel = emptyLabel,
        initAdapter = {
            addHolder(
                ChipsListItem::class.java,
                LayoutIds.item_horizontal_chips,
                defaultOptions(),
                true,
                {
                    // The chip's id is looked up in the current state's options, not in the
                    // options the chip was built from.
                    CollectionFilterChipsViewHolder(it) { filterChip ->
                        // Unknown chip ids fall back to the clean filter
                        val selectedFilter = state.filters
                            .options
                            .firstOrNull { it.id == filterChip.id } ?: CollectionFilter.Clean
                        presenter?.showFilterViews(selectedFilter, emptyList())
                    }
                },
                null
            )
        },
        onVerticalPositionChanged = { position, total -> presenter?.scrollToPosition(position, total) },
        onStartRefresh = { presenter?.clearSelection() },
        prependItems = { listOf(ChipsListItem.from(state.filters)) }
    )

    override fun showOptions(filter: CollectionFilter.OptionsGroup, transitedViews: List<View>) =
        filterDialogHolder.show(filter)

    override fun setTitle(title: String) = showTitleCallback(title)

    override fun onViewReady() {
        super.onViewReady()

        // If the filter dialog holds a selected group, it is sent to the presenter again once the
        // view is ready.
        filterDialogHolder.getSelectedGroup()?.let { selectedGroup ->
            presenter?.showFilterViews(selectedGroup, emptyList())
        }
    }

    override fun showFilterViewState(state: FilterViewState) {
        // Stored before showState, so a chip row built from prependItems reflects these filters.
        this.state = state
        itemsListHolder.showState(state.items)
    }

    fun applyConfiguration(newConfiguration: Configuration) = filterDialogHolder.onConfigurationChanged()
}
