/*
 * A RecyclerView view holder that keeps the item it was last bound to and routes clicks to a
 * ClickHandler. DiffListAdapter calls bind with an untyped item, which is cast to T, stored, then
 * passed to onBindItem. Taps reach the handler with the stored item and clickedViews(), and long
 * presses go to onItemLongClick.
 */
package com.talnemex.difflist

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T>(
        itemView: View,
        private val clickHandler: ClickHandler<in T>?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Adapts a one-argument callback to ClickHandler, ignoring the clicked views.
     */
    constructor(itemView: View, onClick: ((T) -> Unit)?) : this(itemView, onClick?.let { ClickHandler { item,_ -> it(item) } })
    constructor(itemView: View) : this(itemView, null as ClickHandler<T>?)

    protected val context: Context get() = itemView.context
    protected val resources: Resources get() = itemView.resources

    @Suppress("UNCHECKED_CAST")
    fun bind(item: Any) {
        setItem(item as T)
        onBindItem(item)
    }

    var item: T? = null
        private set

    private fun setItem(value: T) {
        item = value
    }

    protected abstract fun onBindItem(item: T)

    /**
     * Should return item's views that may react on clicks
     */
    open fun clickedViews() : List<View> = listOf<View>()

    open fun onItemClick() {
        val item = this.item
        if (item != null) {
            clickHandler?.onClick(item, clickedViews())
        }
    }

    open fun onItemLongClick(item: T): Boolean = false
    open fun onRecycled() {}

    init {
        if (clickHandler != null) {
            itemView.setOnClickListener {
                onItemClick()
            }
        }

        // Returns false until an item is bound, so the press is not consumed.
        itemView.setOnLongClickListener {
            val item = item
            item != null && onItemLongClick(item)
        }
    }
}
