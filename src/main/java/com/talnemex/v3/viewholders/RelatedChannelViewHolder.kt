/*
 * Binds a related-content item that wraps a channel, showing the channel's preview and name. A
 * click asks the router to show and play the channel with the item's identity and related context.
 * channelOf unwraps either a plain channel or an on-air channel. When it finds neither, the click
 * uses an item built from the wrapped item's id, and the tile binds a null preview and name.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.difflist.SortableItem
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.smartphone.R
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView

/**
 * A channel tile in a related-content row; a click plays the channel within its related context.
 */
class RelatedChannelViewHolder(itemView: View, router: Router) : ItemViewHolder<WithRelatedContextItem<*>>(itemView, { item: WithRelatedContextItem<*> ->
    router.showContentAndPlay(
        identity = item.identity,
        relatedContentContext = item.relatedContentContext,
        item = channelOf(item) ?: SortableItem.fromId(item.id)
    )
}) {
    private val previewView = itemView.findViewById<BaseImageView>(R.id.preview)
    private val nameView = itemView.findViewById<TextView>(R.id.name)

    // Runs on every bind, so a reused holder never keeps the previous channel's preview or name.
    override fun onBindItem(item: WithRelatedContextItem<*>) {
        val channel = channelOf(item)
        previewView.setImageSource(channel?.preview)
        nameView.text = channel?.name
    }

    companion object {
        /**
         * The wrapped item is a channel or a channel on air.
         */
        private fun channelOf(item: WithRelatedContextItem<*>): ShortChannelItem? =
            (item.item as? OnAirChannelItem)?.channel ?: item.item as? ShortChannelItem
    }
}
