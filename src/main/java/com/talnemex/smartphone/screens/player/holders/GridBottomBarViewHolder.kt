package com.talnemex.smartphone.screens.player.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.QualityState.GridState
import com.talnemex.smartphone.playerstate.SelectionItem.WithIcon as IconItem
import com.talnemex.utils.ScreenDialogsHolder

/**
 * The player's options sheet: one row per option, each with its icon. A click runs the option and
 * then onOptionClick.
 */
class GridBottomBarViewHolder(view: View, onOptionClick: () -> Unit) : ScreenDialogsHolder.StateHolder<GridState>() {
    private val list = view.findViewById<RecyclerView>(R.id.optionsList)

    private val adapter = DiffListAdapter.create {
        register<IconItem>(R.layout.item_option_icon) { IconOptionHolder(it, onOptionClick) }
    }

    init {
        list.adapter = adapter
    }

    override fun bind(state: GridState) {
        adapter.setItems(state.options)
    }
}
