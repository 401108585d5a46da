/*
 * A PagerAdapter that shows a list of items as pages, inflating one layout per page and wrapping
 * it in a view holder from the supplied factory. ViewPager receives the holder itself as the page
 * object and matches it to a view through itemView. Live holders are tracked so that setItems can
 * rebind them in place instead of rebuilding every page.
 */
package com.talnemex.utils

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.viewpager.widget.PagerAdapter
import app.ui.view.inflate

class ItemPagerAdapter<T>(
    @LayoutRes private val layoutRes: Int,
    getTitle: (T) -> CharSequence,
    createViewHolder: (View, Int) -> PagerViewHolder<T>
) : PagerAdapter() {
    private val titleProvider = getTitle
    private val viewHolderFactory = createViewHolder
    private var items: List<T> = emptyList()
    /**
     * Filled by instantiateItem, emptied by destroyItem, and walked by setItems to rebind.
     */
    private val activeViewHolders = ArrayList<PagerViewHolder<T>>()

    private fun bindItem(viewHolder: PagerViewHolder<T>?, position: Int) {
        items.getOrNull(position)?.let { viewHolder?.bind(it) }
    }

    private fun createViewHolder(container: ViewGroup, position: Int) =
        viewHolderFactory(container.inflate(layoutRes), position)

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence? = items.getOrNull(position)?.let(titleProvider)

    override fun isViewFromObject(view: View, viewHolder: Any): Boolean {
        return (viewHolder as? PagerViewHolder<*>)?.itemView == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        TvLogger.logDebugFormatted(this, "instantiateItem", position)

        val holder = createViewHolder(container, position)
        // If the position is past the end of items, the holder stays unbound.
        bindItem(holder, position)
        container.addView(holder.itemView)
        activeViewHolders.add(holder)

        return holder
    }

    override fun getItemPosition(viewHolder: Any): Int {
        return (viewHolder as? PagerViewHolder<*>)?.run {
            // A holder whose index is still below the new count keeps its page. Any other holder
            // reports POSITION_NONE, so ViewPager destroys it.
            if (position < count) position else POSITION_NONE
        } ?: POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, viewHolder: Any) {
        TvLogger.logDebugFormatted(this, "destroyItem", position)

        (viewHolder as? PagerViewHolder<*>)?.let { holder ->
            container.removeView(holder.itemView)
            activeViewHolders.remove(holder)
        }
    }

    @MainThread
    fun setItems(items: List<T>) {
        this.items = items
        TvLogger.logDebugFormatted(this, "updateItems", items.size)
        notifyDataSetChanged()

        // Holders that survive notifyDataSetChanged are not instantiated again, so each is rebound
        // here with the item now at its own position.
        activeViewHolders.forEach { viewHolder ->
            items.getOrNull(viewHolder.position)?.let { viewHolder.bind(it) }
        }
    }

    /**
     * position is fixed at creation and is the index used to find the item this holder binds.
     */
    abstract class PagerViewHolder<in T>(
        val itemView: View,
        val position: Int
    ) {
        abstract fun bind(content: T)
    }
}
