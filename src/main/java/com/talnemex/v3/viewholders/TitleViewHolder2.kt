/*
 * Binds a HeaderItem's text into the title view found inside the row.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.HeaderItem

class TitleViewHolder2(
    itemView: View
) : ItemViewHolder<HeaderItem>(itemView) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)

    override fun onBindItem(item: HeaderItem) {
        titleView.text = item.text
    }
}
