/*
 * Turns an ActionsBottomBarState into a vertical list of tappable action rows inside a bottom
 * sheet run by ScreenDialogsHolder. bind passes the state's actions to a DiffListAdapter, which
 * builds one ActionHolder per row. A tap runs that row's onClick first and then onDone, so the
 * action has fired before the sheet goes away.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ActionsBottomBarState

/**
 * A bottom sheet listing actions (item_bottom_bar_actions). A tap runs the action, then onDone
 * (which closes the sheet).
 */
class ActionsBottomBarHolder(
    view: View,
    private val onDone: () -> Unit
) : ScreenDialogsHolder.StateHolder<ActionsBottomBarState>() {
    private val actionsList = view.findViewById<RecyclerView>(R.id.optionsList)

    /**
     * Only Action items are registered, so the list holds no other row type.
     */
    private val adapter = DiffListAdapter.create {
        register<ActionsBottomBarState.Action>(R.layout.item_bottom_bar_action) { ActionHolder(it) }
    }

    init {
        actionsList.layoutManager = LinearLayoutManager(view.context)
        actionsList.adapter = adapter
    }

    override fun bind(state: ActionsBottomBarState) {
        adapter.setItems(state.actions)
    }

    private inner class ActionHolder(itemView: View) : ItemViewHolder<ActionsBottomBarState.Action>(itemView) {
        private val iconView = itemView.findViewById<ImageView>(R.id.icon)
        private val textView = itemView.findViewById<TextView>(R.id.text)

        init {
            itemView.setOnClickListener {
                // With no bound item or no onClick, the tap still reaches onDone, so the sheet
                // closes either way.
                item?.onClick?.invoke()
                onDone()
            }
        }

        override fun onBindItem(item: ActionsBottomBarState.Action) {
            textView.text = item.text
            // Cleared explicitly so a reused row does not keep another action's icon.
            if (item.iconRes == null) iconView.setImageDrawable(null) else iconView.setImageResource(item.iconRes)
            // GONE rather than INVISIBLE leaves no empty icon space beside the text.
            iconView.visibility = if (item.iconRes == null) View.GONE else View.VISIBLE
        }
    }
}
