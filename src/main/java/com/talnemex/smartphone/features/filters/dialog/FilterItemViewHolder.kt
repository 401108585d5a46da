/*
 * Binds one filter option row: the icon reflects selection and the text shows the option name.
 */
package com.talnemex.smartphone.features.filters.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setInvisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds

class FilterItemViewHolder(
    itemView: View,
    onClick: (FilterItemSelection) -> Unit
) : ItemViewHolder<FilterItemSelection>(itemView) {
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)
    private val text = itemView.findViewById<TextView>(ViewIds.text)

    init {
        // The tap reports the currently bound item, and does nothing if no item has been bound
        // yet.
        itemView.setOnClickListener { item?.run { onClick(this) } }
    }

    override fun onBindItem(item: FilterItemSelection) {
        // Unselected options get a true flag here, so only selected rows show the icon.
        icon.setInvisible(!item.isSelected)
        text.text = item.option.name
    }
}
