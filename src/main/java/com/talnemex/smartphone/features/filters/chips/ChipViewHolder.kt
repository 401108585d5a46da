/*
 * Binds a ChipItem to a chip view: title text, an optional icon and the selected state. The click
 * callback is passed on to ItemViewHolder.
 */
package com.talnemex.smartphone.features.filters.chips

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds

class ChipViewHolder(view: View, onItemClick: (ChipItem) -> Unit) : ItemViewHolder<ChipItem>(view, onItemClick) {

    private val chipTitleView: TextView = view.findViewById(ViewIds.chipTitle)
    private val iconView: ImageView = view.findViewById(ViewIds.icon)

    override fun onBindItem(item: ChipItem) {
        chipTitleView.text = item.name
        // A chip with an empty name shows only its icon.
        chipTitleView.setVisible(item.name.isNotEmpty())
        // The icon is hidden when there is no resource, so the image from an earlier bind never
        // stays visible.
        iconView.setVisible(item.iconRes != null)
        item.iconRes?.let { iconView.setImageResource(it) }
        // The selection is set on the root view, so its state-based background follows it.
        itemView.isSelected = item.isSelected
    }
}
