/*
 * A RecyclerView adapter that picks a holder for each item by the item's runtime class, and a
 * matcher where needed, and updates its list through DiffUtil. getItemViewType resolves the
 * HolderInfo for a position, and onCreateViewHolder inflates that holder's layout by the returned
 * viewType. onBindViewHolder then hands the raw item to the holder. On a GridLayoutManager,
 * GridSpanLookup can query isFullWidth.
 */
package com.talnemex.difflist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.support.GridSpanLookup

class DiffListAdapter(
    holderInfos: List<HolderInfo<*>>
) : RecyclerView.Adapter<ItemViewHolder<*>>() {

    private val holderInfosById: Map<Int, HolderInfo<*>> = holderInfos.associateBy { it.viewType }
    /**
     * Holders for one class share a list in registration order, which decides the order their
     * matchers are tried.
     */
    private val holderInfosByClass = holderInfos.groupBy { it.itemClass }

    private fun unsupportedClassError(item: Any): Throwable =
        IllegalArgumentException("Class not supported: ${item.javaClass.name}")

    /**
     * Class lookup tries the exact class first, then a registered supertype. If several
     * holders share a class, the first whose matcher returns true wins, and none matching gives
     * null. A lone holder is used without its matcher. A position outside the list gives null.
     */
    private fun findHolderInfo(pos: Int): HolderInfo<*>? = items.getOrNull(pos)?.let { item ->
        (holderInfosByClass[item.javaClass]
            ?: holderInfosByClass.entries.find { it.key.isAssignableFrom(item.javaClass) }?.value)?.let { sameClassHolders ->
            if (sameClassHolders.size > 1) {
                // If no matcher returns true this yields null, which falls through to the throw,
                // so an unmatched item raises the same error as an unregistered class.
                sameClassHolders.find { it.matches(item) }
            } else {
                sameClassHolders.firstOrNull()
            }
        } ?: throw unsupportedClassError(item)
    }

    fun isFullWidth(pos: Int) = findHolderInfo(pos)?.fullWidth == true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        val holderInfo = holderInfosById[viewType]!!
        val view = LayoutInflater.from(parent.context).inflate(holderInfo.layoutRes, parent, false)
        return holderInfo.create(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onViewRecycled(holder: ItemViewHolder<*>) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    private var items: List<Any> = listOf()

    fun setItems(
        newItems: List<Any>,
        builder: ((List<Any>, List<Any>) -> DiffUtil.Callback)? = null
    ) {
        // items holds a toList() copy, so this return fires only when newItems is that stored
        // object; a MutableList is always diffed because it may have changed in place.
        if (items === newItems && newItems !is MutableList<Any>) {
            return
        }

        val old = items
        items = newItems.toList()
        val diffCallback = builder?.invoke(old, newItems) ?: DiffCallback(old, newItems)
        DiffUtil
            .calculateDiff(diffCallback)
            .dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    /**
     * -1 comes only from positions outside the list; unsupported items throw instead.
     */
    override fun getItemViewType(pos: Int) = findHolderInfo(pos)?.viewType ?: -1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The layout manager must be set before the adapter so a grid gets its span lookup here;
        // otherwise this throws IllegalStateException.
        val layoutManager = checkNotNull(recyclerView.layoutManager) {
            "set layout manager before adapter"
        }
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = (GridSpanLookup(layoutManager, this))
        }
    }

    class HolderInfo<T>(
        val create: (View) -> ItemViewHolder<*>,
        val layoutRes: Int,
        val viewType: Int,
        val fullWidth: Boolean,
        val itemClass: Class<T>,
        private val matcher: ((T) -> Boolean)?
    ) {
        /**
         * Without a matcher this is always false. The cast relies on the caller passing only items
         * that are instances of itemClass.
         */
        @Suppress("UNCHECKED_CAST")
        fun matches(item: Any): Boolean = matcher?.invoke(item as T) ?: false
    }

    companion object {
        /**
         * Builds a one-off factory with Unit as context, for holders that need none.
         */
        fun create(build: DiffAdapterFactory.Builder<Unit>.() -> Unit): DiffListAdapter {
            return DiffAdapterFactory<Unit>(build = build).createAdapter(Unit)
        }
    }
}
