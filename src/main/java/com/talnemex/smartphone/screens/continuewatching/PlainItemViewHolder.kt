/*
 * Binds one list row by handing each item unchanged to a value consumer, while the click callback
 * goes to the base holder.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.view.View

import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.viewholders.ValueConsumer

class PlainItemViewHolder<T>(
        itemView: View,
        private val holder: ValueConsumer<T>,
        onItemClick: (T) -> Unit
) : ItemViewHolder<T>(itemView, onItemClick) {
    override fun onBindItem(item: T) {
        holder.accept(item)
    }
}
