/*
 * Shows a context-wrapped item by handing the inner item to a nested view holder, whose views also
 * serve as the click targets.
 */
package com.talnemex.features.player.related

import android.view.View
import com.talnemex.difflist.ClickHandler
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.IdentifiableItem

class WithRelatedContextViewHolder<T : IdentifiableItem>(
    itemView: View,
    private val nestedViewHolder: ItemViewHolder<T>,
    clickHandler: ClickHandler<in WithRelatedContextItem<T>>?
) : ItemViewHolder<WithRelatedContextItem<T>>(itemView, clickHandler) {

    override fun clickedViews() = nestedViewHolder.clickedViews()

    override fun onRecycled() {
        super.onRecycled()
        // Recycling is passed on, so the nested holder gets the same cleanup call as the outer
        // one.
        nestedViewHolder.onRecycled()
    }

    override fun onBindItem(item: WithRelatedContextItem<T>) {
        nestedViewHolder.bind(item.item)
    }
}
