/*
 * Loads one page of event search results, then looks up the blackouts for the channels those
 * events belong to. Each EventItem is built from its event, its channel's blackouts and one shared
 * current time. flatMap runs the search and the lookup in sequence, so an error in either one
 * fails the Single.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import java.util.Date
import rx.Single

class GetEventsSearchResultInteractor : ChunkLoader<PaginatedSearchParams, EventItem> {
    /**
     * Supplies the current time from Ntp instead of the device clock.
     */
    private val ntp = Ntp.getInstance(TvApplication.instance)

    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, EventItem>> =
            Api().getEventsSearchResult(params).flatMap { items ->
                val channelIds = hashSetOf<String>()
                // The set keeps each channel id only once, so five events on two channels ask for
                // the blackouts of two channels.
                items.items.forEach { event ->
                    channelIds.add(event.channel.id)
                }
                BlackoutsCache.getChannelsBlackouts(channelIds).map { blackouts ->
                    val now: Date = Date(ntp.currentTimeMillis())
                    items.map { event ->
                        val blackoutsList = blackouts[event.channel.id] ?: emptyList()
                        EventItem.fromDto(event, blackoutsList, now)
                    }
                }
            }
}
