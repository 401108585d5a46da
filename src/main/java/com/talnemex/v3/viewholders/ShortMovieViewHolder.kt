/*
 * Adds a bookmark badge to the short VOD card, shown only for favorite items, after the base class
 * binds the shared fields.
 */
package com.talnemex.v3.viewholders

import android.view.View
import androidx.core.view.isVisible
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ShortMovieItem
import com.talnemex.widgets.BaseImageView

class ShortMovieViewHolder<T : ShortMovieItem>(
    itemView: View,
    onItemClick: (T) -> Unit
) : ShortVodViewHolder<T>(itemView, onItemClick) {
    private val bookmark = itemView.findViewById<BaseImageView>(ViewIds.bookmark)

    override fun onBindItem(item: T) {
        super.onBindItem(item)
        // findViewById returns null when the layout has no bookmark view, so the safe call lets
        // such layouts use this holder.
        bookmark?.let { it.isVisible = item.isFavorite }
    }
}
