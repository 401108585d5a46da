/*
 * Binds a channel's name and logo to a header and shows either the add-to-favorites or the
 * remove-from-favorites icon. The two callbacks given at construction are wired once to those
 * icons.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setVisible
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ChannelDetailsInfoItem
import com.talnemex.widgets.BaseImageView

class FavoriteHolder(itemView: View, addToFavorites: () -> Unit, removeFromFavorites: () -> Unit) {
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)
    private val logoView = itemView.findViewById<BaseImageView>(ViewIds.logo)
    private val addToFavoritesView = itemView.findViewById<ImageView>(ViewIds.addToFavorites)
    private val removeFromFavoritesView = itemView.findViewById<ImageView>(ViewIds.removeFromFavorites)

    init {
        addToFavoritesView.setOnClickListener { addToFavorites() }
        removeFromFavoritesView.setOnClickListener { removeFromFavorites() }
    }

    fun bind(info: ChannelDetailsInfoItem, isFavorite: Boolean?) {
        nameView.text = info.name
        logoView.setImageSource(info.logo)
        // A null isFavorite hides both icons, since only false or true shows one of them.
        addToFavoritesView.setVisible(isFavorite == false)
        removeFromFavoritesView.setVisible(isFavorite == true)
    }
}
