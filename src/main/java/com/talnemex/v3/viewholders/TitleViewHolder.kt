/*
 * Binds a continue-watching header by copying its text into the title view; it holds no state
 * beyond that one looked-up view reference.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContinueWatchingHeader

class TitleViewHolder(itemView: View) : ItemViewHolder<ContinueWatchingHeader>(itemView) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)

    override fun onBindItem(item: ContinueWatchingHeader) {
        titleView.text = item.text
    }
}
