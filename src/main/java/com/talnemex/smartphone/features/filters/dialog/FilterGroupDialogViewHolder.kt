/*
 * Shows one filter group in a dialog as a grid of selectable options with a title and a clear
 * button. The holder is built once and wires up the list, adapter and click callbacks. Each later
 * bind call replaces the title, the grid span count, the option rows and the clear button's
 * enabled state from the given group. Taps on a row or on the clear button go straight to the
 * constructor callbacks.
 */
package com.talnemex.smartphone.features.filters.dialog

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.features.filters.dto.FilterOption
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.ScreenDialogsHolder

class FilterGroupDialogViewHolder(
    view: View,
    private val clearFilters: () -> Unit,
    private val onItemSelected: (FilterOption) -> Unit
) : ScreenDialogsHolder.DialogStateHolder<CollectionFilter.OptionsGroup>() {
    /**
     * The list field must stay declared before layoutManager, because columnCount reads
     * list.context while layoutManager is initialised.
     */
    private val list = view.findViewById<RecyclerView>(ViewIds.list)
    private val title = view.findViewById<TextView>(ViewIds.title)
    private val clearButton = view.findViewById<Button>(ViewIds.clearButton)
    /**
     * Each row is a FilterItemSelection row, and tapping it reports only the underlying option to
     * onItemSelected.
     */
    private val adapter = DiffListAdapter.create {
        register<FilterItemSelection>(
            LayoutIds.item_filter_option_selection,
            createHolder = { itemView ->
                FilterItemViewHolder(itemView) { onItemSelected(it.option) }
            }
        )
    }
    /**
     * This is a getter, so it reads the current orientation on every access: landscape gives 2
     * columns and any other orientation gives 1.
     */
    private val columnCount
        get() = if (list.context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) 1 else 2
    /**
     * The initial span comes from the orientation at construction, and bind refreshes it later.
     */
    private val layoutManager = GridLayoutManager(
        list.context,
        columnCount
    )

    init {
        clearButton.setOnClickListener { clearFilters() }

        list.layoutManager = layoutManager
        list.adapter = adapter

        list.disableDefaultChangeAnimation()
        list.isNestedScrollingEnabled = false
    }

    /**
     * Recomputes the span so a rotation since the last bind is applied.
     */
    override fun bind(state: CollectionFilter.OptionsGroup) {
        title.text = state.name

        layoutManager.spanCount = columnCount
        // An option is marked selected when selectedOptions contains it, so for options A, B, C
        // with selectedOptions {B}, only B's row is selected.
        adapter.setItems(
            state.options.map { FilterItemSelection(it, state.selectedOptions.contains(it)) }
        )
        // Clearing is only enabled while the group reports a selection.
        clearButton.isEnabled = state.isSelected
    }
}
