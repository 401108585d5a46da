/*
 * Shows an action's icon and text as a list row; a tap runs the holder's callback and then the
 * bound action's own callback.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ActionsBottomBarState.Action

class IconTextHolder(itemView: View, onClick: () -> Unit) : ItemViewHolder<Action>(itemView) {
    private val iconView = itemView.findViewById<ImageView>(ViewIds.icon)
    private val textView = itemView.findViewById<TextView>(ViewIds.text)

    init {
        itemView.setOnClickListener {
            onClick()
            // item is nullable here, so a tap before any bind only runs the holder-wide callback.
            item?.onClick?.invoke()
        }
    }

    override fun onBindItem(item: Action) {
        if (item.iconRes == null) {
            // Clearing the icon keeps a reused row from showing the previous action's icon.
            iconView.setImageDrawable(null)
        } else {
            iconView.setImageResource(item.iconRes)
        }
        textView.text = item.text
    }
}
