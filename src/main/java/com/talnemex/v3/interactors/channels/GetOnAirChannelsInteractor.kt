/*
 * Turns paged short-channel results into on-air items. Loading is delegated to an internal
 * GetChannelsInteractor, and each ShortChannelItem in the returned chunk is wrapped in an
 * OnAirChannelItem.
 */
package com.talnemex.v3.interactors.channels

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.params.ChannelsParams
import rx.Single

class GetOnAirChannelsInteractor : ChunkLoader<ChannelsParams, OnAirChannelItem> {
    /**
     * All requests, top-ups and multi-page merging come from this delegate, so paging behavior
     * follows GetChannelsInteractor.
     */
    private val channelsInteractor = GetChannelsInteractor()

    override fun interact(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, OnAirChannelItem>> {
        return channelsInteractor.interact(params)
            .map { chunk ->
                chunk.map { OnAirChannelItem(it) }
            }
    }
}
