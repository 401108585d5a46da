package com.talnemex.difflist.support

import android.view.View
import com.talnemex.difflist.ItemViewHolder

class ItemHolder<T>(itemView: View, onItemLongClick: ((T) -> Unit)? = null) : ItemViewHolder<T>(itemView, onItemLongClick) {
    /**
     * Binding does nothing here; the view and long-click handler are passed to ItemViewHolder.
     */
    override fun onBindItem(item: T) {}
}
