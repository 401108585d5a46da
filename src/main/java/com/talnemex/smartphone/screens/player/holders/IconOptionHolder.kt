/*
 * Binds a selection item with a title, an optional subtitle and an optional icon to a list row,
 * and forwards taps on the row.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setTextOrHide
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.SelectionItem.WithIcon as IconItem

class IconOptionHolder(itemView: View, onClick: () -> Unit) : ItemViewHolder<IconItem>(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)
    private val iconView = itemView.findViewById<ImageView>(R.id.icon)

    init {
        itemView.setOnClickListener {
            // The holder's own callback runs first, then the bound item's handler; before any
            // bind, item is null and only the first one runs.
            onClick()
            item?.onClick?.invoke()
        }
    }

    override fun onBindItem(item: IconItem) {
        titleView.text = item.title
        subtitleView.setTextOrHide(item.subtitle)
        // Clearing the drawable keeps a reused row from showing the previous item's icon.
        if (item.icon == null) {
            iconView.setImageDrawable(null)
        } else {
            iconView.setImageResource(item.icon)
        }
    }
}
