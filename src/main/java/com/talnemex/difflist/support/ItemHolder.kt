package com.talnemex.difflist.support

import android.view.View
import com.talnemex.difflist.ItemViewHolder

class ItemHolder<T>(itemView: View, private val onLongClick: ((T) -> Unit)? = null) : ItemViewHolder<T>(itemView) {
    /**
     * Binding does nothing here; a long press goes to the long-click handler, if any.
     */
    override fun onBindItem(item: T) {}

    override fun onItemLongClick(item: T): Boolean = onLongClick?.invoke(item) != null
}
