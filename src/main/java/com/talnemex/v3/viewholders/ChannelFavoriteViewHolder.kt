/*
 * Binds a ShortChannelItem into a row showing the channel logo and a favorite badge. The three
 * views are looked up once when the holder is built and reused on every bind, and clicks go
 * through ItemViewHolder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView

class ChannelFavoriteViewHolder(
    itemView: View,
    onItemClick: ((ShortChannelItem) -> Unit)?
) : ItemViewHolder<ShortChannelItem>(itemView, onItemClick) {
    private val favoriteLabel: ImageView = itemView.findViewById(ViewIds.favoriteLabel)
    private val favoriteLabelBackground: ImageView = itemView.findViewById(ViewIds.favoriteLabelBackground)
    private val logoView: BaseImageView = itemView.findViewById(ViewIds.logo)

    override fun onBindItem(item: ShortChannelItem) {
        // The badge and its background follow the same flag, so a non-favorite row reused from a
        // favorite one loses both together.
        ViewUtils.setVisibleOrGone(favoriteLabel, item.isFavorite)
        ViewUtils.setVisibleOrGone(favoriteLabelBackground, item.isFavorite)
        logoView.setImageSource(item.icon)
    }
}
