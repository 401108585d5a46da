/*
 * Shows a ChipsListItem as a nested horizontal RecyclerView of chips. The layout manager and diff
 * adapter are built once and attached in init. Each bind then only hands the new chip list to the
 * adapter. Chip clicks go to the callback given at construction.
 */
package com.talnemex.smartphone.features.filters.chips

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds

class CollectionFilterChipsViewHolder(
    itemView: View,
    private val onItemClicked: (ChipItem) -> Unit
) : ItemViewHolder<ChipsListItem>(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.list)
    private val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Registers ChipViewHolder for ChipItem with the selectable chip layout. Each created holder
     * receives onItemClicked.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(ChipItem::class.java, LayoutIds.item_selectable_chip, defaultLayoutRes, false, { _, it ->
            ChipViewHolder(it, onItemClicked)
        }, null)
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.disableDefaultChangeAnimation()
        recyclerView.adapter = adapter
    }

    override fun onBindItem(item: ChipsListItem) {
        adapter.setItems(item.chips)

        // Stay at the start of the list when it was already showing there
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPosition(0)
        }
    }
}
