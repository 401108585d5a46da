/*
 * Binds a ShortChannelItem into a row with logo, name, favorite badge and a marker label. Views
 * are resolved once when the holder is built, and each bind overwrites all four so a reused row
 * keeps nothing from its previous item. The click callback may be null and is handed to
 * ItemViewHolder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView

class ChannelMarkerViewHolder(
    itemView: View,
    onItemClick: ((ShortChannelItem) -> Unit)?
) : ItemViewHolder<ShortChannelItem>(itemView, onItemClick) {
    private val favoriteLabel: ImageView = itemView.findViewById(ViewIds.favoriteLabel)
    private val logoView: BaseImageView = itemView.findViewById(ViewIds.logo)
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val markerView: TextView = itemView.findViewById(ViewIds.marker)

    override fun onBindItem(item: ShortChannelItem) {
        ViewUtils.setVisibleOrGone(favoriteLabel, item.isFavorite)
        logoView.setImageSource(item.icon)
        nameView.text = item.name
        // The marker text and how it is shown are left to MarkerBinder rather than set here.
        MarkerBinder.bind(item.marker, markerView)
    }
}
