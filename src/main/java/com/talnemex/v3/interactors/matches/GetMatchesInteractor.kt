/*
 * Loads a chunk of matches from the API and turns each one into a MatchInfoItem. Channel ids are
 * taken from matches whose event has a channel, and those channels are fetched in one call. Each
 * channel's blackout lookup from BlackoutsCache is then combined with zip. The items are built
 * from the blackouts and one shared current time.
 */
package com.talnemex.v3.interactors.matches

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.MatchesParams
import java.util.Date
import rx.Single

class GetMatchesInteractor : ChunkLoader<MatchesParams, MatchInfoItem> {
    private val ntp = Ntp.getInstance(TvApplication.instance)

    private fun loadChannelsWithBlackouts(channelIds: List<String>):
            Single<List<Pair<ShortChannelItem, List<TimeInterval>>>> {
        // An empty id list skips the channel request entirely.
        return if (channelIds.isEmpty()) {
            Single.just(emptyList())
        } else {
            Api().getAllShortChannels(channelIds)
                .map { it.map(ShortChannelItem.Factory::fromDto) }
                .flatMap { channels ->
                    // Pairs every channel with its blackout intervals
                    channels.map { channel ->
                        BlackoutsCache.getChannelBlackouts(channel.id)
                            .map { channel to it }
                    }.let { channelsWithBlackouts ->
                        if (channelsWithBlackouts.isEmpty()) {
                            // When no channels come back, there are no blackout lookups to zip, so
                            // an empty list is emitted directly.
                            Single.just(emptyList())
                        } else {
                            Single.zip(channelsWithBlackouts) { results ->
                                results.filterIsInstance<Pair<ShortChannelItem, List<TimeInterval>>>()
                            }
                        }
                    }
                }
        }
    }

    override fun interact(params: MatchesParams): Single<ItemsChunk<MatchesParams, MatchInfoItem>> = Api()
        .getMatches(params)
        .flatMap { matches ->
            val channelIds = matches.items.mapNotNull { it.event?.channel?.id }.toList()
            loadChannelsWithBlackouts(channelIds).map { channelsWithBlackouts ->
                val blackoutsByChannelId = channelsWithBlackouts.associate { it.first.id to it.second }
                // One timestamp from the Ntp instance is shared by every item in this chunk.
                val now = Date(ntp.currentTimeMillis())
                matches.map { MatchInfoItem.fromMatchWithBlackout(it, blackoutsByChannelId, now) }
            }
        }
}
