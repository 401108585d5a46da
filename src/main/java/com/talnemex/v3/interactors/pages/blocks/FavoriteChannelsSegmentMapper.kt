/*
 * Wraps each favorite channel with the Favorites related-content context and builds a favorite
 * channels segment; an empty channel list gives null.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortSegmentItem
import rx.functions.Func1

internal object FavoriteChannelsSegmentMapper : Func1<List<ShortChannelItem>, ShortSegmentItem?> {
    override fun call(channels: List<ShortChannelItem>): ShortSegmentItem? =
        channels.map { WithRelatedContextItem(it, RelatedContentContext.Favorites) }
            .takeIf { it.isNotEmpty() }
            ?.let {
                // PAGE_SIZE is 10, shared with the other segment mappers.
                ShortSegmentItem.favoriteChannels(it, ObserveBlocksPageStateInteractor.PAGE_SIZE)
            }
}
