/*
 * Makes each position that the adapter reports as full width span all grid columns, and every
 * other position one column, with span index caching on.
 */
package com.talnemex.difflist.support

import androidx.recyclerview.widget.GridLayoutManager
import com.talnemex.difflist.DiffListAdapter

class GridSpanLookup(private val layoutManager: GridLayoutManager, private val adapter: DiffListAdapter) : GridLayoutManager.SpanSizeLookup() {
    init {
        isSpanIndexCacheEnabled = true
    }

    override fun getSpanSize(position: Int): Int {
        return if (adapter.isFullWidth(position)) layoutManager.spanCount else 1
    }
}
