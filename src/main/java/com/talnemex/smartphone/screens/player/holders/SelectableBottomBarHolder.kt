/*
 * Shows a SelectableState as a list of radio rows; init attaches the adapter once, and each bind
 * hands the new options to it.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.SelectionItem.WithCheckedButton as CheckedItem
import com.talnemex.smartphone.playerstate.QualityState.SelectableState
import com.talnemex.utils.ScreenDialogsHolder

class SelectableBottomBarHolder(view: View) : ScreenDialogsHolder.StateHolder<SelectableState>() {
    private val optionsList = view.findViewById<RecyclerView>(R.id.optionsList)

    /**
     * Only checked-button items have a row type, each a RadioOptionHolder whose extra callback
     * does nothing, so taps reach only the item's own handler.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(
            CheckedItem::class.java,
            R.layout.item_option_checked_button,
            null,
            false,
            { _, it -> RadioOptionHolder(it) {} },
            null
        )
    }

    init {
        optionsList.adapter = adapter
        optionsList.disableDefaultChangeAnimation()
    }

    override fun bind(state: SelectableState) {
        adapter.setItems(state.options)
    }
}
