/*
 * Binds a title and a list of items into a horizontal RecyclerView. The list is configured once in
 * init with spacing, a horizontal LinearLayoutManager and start-gravity snapping, and every
 * setData call then feeds the shared DiffListAdapter.
 */
package com.talnemex.v3.holders

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.decoration.RectSpacingItemDecoration
import app.ui.recycler.disableDefaultChangeAnimation
import app.widgets.recycler.snap.SnapHelperAttacher
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.ViewIds

/**
 * Holder for a titled horizontal list
 */
class HorizontalListHolder(itemView: View, private val adapter: DiffListAdapter) {
    private val list = itemView.findViewById<RecyclerView>(ViewIds.list)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)

    init {
        list.disableDefaultChangeAnimation()
        // Turned off so the horizontal list does not pass nested scroll events up to an enclosing
        // scrolling container.
        list.isNestedScrollingEnabled = false
        RectSpacingItemDecoration.attachTo(list, itemView.resources.getDimensionPixelSize(Dimen.text_padding))
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)

        SnapHelperAttacher(Gravity.START).attachTo(list)
    }

    fun setData(title: String?, items: List<Any>) {
        titleView.text = title
        adapter.setItems(items)
        // The adapter is attached on the first call, after its items are set; later calls only
        // push new items, since reassigning it would make RecyclerView drop and rebind its views.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }
}
