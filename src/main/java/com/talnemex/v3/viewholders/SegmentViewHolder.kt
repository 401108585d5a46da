/*
 * Binds a named horizontal segment. HorizontalListHolder shows the segment's name and items
 * through the given adapter, which by default is built from the router. A more button passes the
 * bound item to onMoreClick.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.holders.HorizontalListHolder
import com.talnemex.v3.items.NamedListItem
import com.talnemex.v3.navigation.Router

class SegmentViewHolder<T : NamedListItem>(itemView: View,
                                            router: Router,
                                            adapter: DiffListAdapter = DiffAdapterUtils.createHorizontalAdapter(router),
                                            onMoreClick: ((T) -> Unit) = { }) : ItemViewHolder<T>(itemView) {
    private val segmentHeader = HorizontalListHolder(itemView, adapter)

    init {
        itemView.findViewById<Button>(ViewIds.more).setOnClickListener {
            // item is null before the first bind, so a tap at that point is ignored.
            item?.let { onMoreClick(it) }
        }
    }

    override fun onBindItem(item: T) {
        segmentHeader.setData(item.name, item.items)
        // Shown when the item reports more items or holds over ten. For example, 11 items show it
        // even when hasMoreItems is false.
        itemView.findViewById<Button>(ViewIds.more).setVisible(item.hasMoreItems || item.items.size > 10)
    }
}
