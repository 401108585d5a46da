/*
 * Binds a short audio-show card, with cover image, name, description text and a marker badge, to
 * the views in its layout. Clicks, when a callback is given, go through the base holder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView

class ContentItemViewHolder(itemView: View, onItemClick: ((ShortAudioshowItem) -> Unit)?) : ItemViewHolder<ShortAudioshowItem>(itemView, onItemClick) {
    private val cover: BaseImageView = itemView.findViewById(ViewIds.cover)
    private val name: TextView = itemView.findViewById(ViewIds.name)
    private val markerView: AutoResizeTextView = itemView.findViewById(ViewIds.marker)
    private val info: TextView = itemView.findViewById(ViewIds.info)

    override fun onBindItem(item: ShortAudioshowItem) {
        cover.setImageSource(item.cover)
        name.text = item.name
        info.text = item.description
        // Filling or hiding the marker view is left to the shared binder, so this holder and any
        // other that uses it show markers the same way.
        MarkerBinder.bind(item.marker, markerView)
    }
}
