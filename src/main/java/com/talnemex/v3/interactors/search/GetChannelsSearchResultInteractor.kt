/*
 * Loads one page of channel search results and converts each item into a ShortChannelItem.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single

class GetChannelsSearchResultInteractor : ChunkLoader<PaginatedSearchParams, ShortChannelItem> {
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortChannelItem>> {
        // A missing or blank query gives an empty chunk without a request
        return if (params.query.isNullOrBlank()) {
            // isNullOrBlank also counts whitespace-only text such as "   " as blank, so that query
            // also returns this empty chunk.
            Single.just(ItemsChunk(emptyList()))
        } else {
            Api().getChannelsSearchResult(params).map { it.map { ShortChannelItem.fromDto(it) } }
        }
    }
}
