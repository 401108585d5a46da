/*
 * Shows a collection header with a title and a "more" button that appears only when the item has
 * more entries to show.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.NewsHeaderItem
import com.talnemex.v3.items.ShortCollectionItem

class ShortCollectionViewHolder(
    itemView: View,
    onMoreClick: (ShortCollectionItem) -> Unit
) : ItemViewHolder<NewsHeaderItem>(itemView) {
    private val title = itemView.findViewById<TextView>(ViewIds.title)
    /**
     * The listener is set once, at construction, and reads the holder's current item when clicked,
     * so it follows rebinding; before any item is bound it does nothing.
     */
    private val more = itemView.findViewById<Button>(ViewIds.more).apply {
        setOnClickListener { item?.collection?.let(onMoreClick) }
    }

    override fun onBindItem(item: NewsHeaderItem) {
        title.text = item.collection.name
        // Recycled rows reset visibility here on every bind, so a header without more entries
        // never keeps a visible button.
        ViewUtils.setVisible(more, item.hasMore)
    }
}
