/*
 * Shows a single Image in a poster view, with no click callback; each bind only passes the image
 * to setImageSource.
 */
package com.talnemex.v3.viewholders

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.Image
import com.talnemex.widgets.BaseImageView

class PosterViewHolder(itemView: View) : ItemViewHolder<Image>(itemView) {
    private val posterView: BaseImageView = itemView.findViewById(ViewIds.poster)

    override fun onBindItem(item: Image) {
        posterView.setImageSource(item)
    }
}
