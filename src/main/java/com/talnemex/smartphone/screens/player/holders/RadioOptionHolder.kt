/*
 * Binds a checked-button item to a row with a title and a radio button. A tap on the row or a new
 * check counts as a selection, which runs the holder's callback first and then the item's handler.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.SelectionItem.WithCheckedButton as CheckedItem

class RadioOptionHolder(itemView: View, onClick: () -> Unit) : ItemViewHolder<CheckedItem>(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val radioButton = itemView.findViewById<RadioButton>(R.id.selectionButton)

    init {
        itemView.setOnClickListener {
            onClick()
            item?.onClick?.invoke()
        }
        // Reacts only to a check that differs from the bound selection
        radioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && (item == null || isChecked != item?.isSelected)) {
                onClick()
                item?.onClick?.invoke()
            }
        }
    }

    override fun onBindItem(item: CheckedItem) {
        titleView.text = item.title
        // Setting isChecked here fires the checked-change listener set in init, so its guard
        // decides whether a bind also counts as a selection.
        radioButton.isChecked = item.isSelected
    }
}
