/*
 * Binds a square tile's preview image and title and passes tile clicks to onItemClick through the
 * base holder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.SquareItem
import com.talnemex.widgets.BaseImageView

class SquareViewHolder(itemView: View, onItemClick: (SquareItem) -> Unit) : ItemViewHolder<SquareItem>(itemView, onItemClick) {
    private val previewView = itemView.findViewById<BaseImageView>(R.id.preview)
    private val titleView = itemView.findViewById<TextView>(R.id.title)

    /**
     * Both views are overwritten on each bind of a reused holder.
     */
    override fun onBindItem(item: SquareItem) {
        previewView.setImageSource(item.preview)
        titleView.text = item.title
    }
}
