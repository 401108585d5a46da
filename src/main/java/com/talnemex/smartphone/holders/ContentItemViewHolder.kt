/*
 * Binds a radio station to a list row by filling its cover, name and info line, and passes clicks
 * to the callback given to the base holder.
 */
package com.talnemex.smartphone.holders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView
import app.tv.features.radio.RadioStation
import app.ui.view.setVisible

class ContentItemViewHolder(
    itemView: View,
    onItemClick: (RadioStation) -> Unit
) : ItemViewHolder<RadioStation>(itemView, onItemClick) {

    private val cover: BaseImageView = itemView.findViewById(ViewIds.cover)
    private val name: TextView = itemView.findViewById(ViewIds.name)
    private val markerView: AutoResizeTextView = itemView.findViewById(ViewIds.marker)
    private val info: TextView = itemView.findViewById(ViewIds.info)

    override fun onBindItem(item: RadioStation) {
        cover.setImageSource(item.logo)
        name.text = item.name
        // Genres when there are any, the description otherwise
        info.text = item.genres.joinToString().takeIf(String::isNotBlank) ?: item.description
        // The marker is hidden on every bind, so these rows never show one.
        markerView.setVisible(false)
    }

}
