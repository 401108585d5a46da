/*
 * Loads one page of audioshow search results for the given query and paging parameters. Each
 * returned item becomes a ShortAudioshowItem through fromDto, and the chunk wrapper is kept around
 * the converted items.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single

class GetAudioshowsSerachResultInteractor : ChunkLoader<PaginatedSearchParams, ShortAudioshowItem> {
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortAudioshowItem>> {
        return Api().getAudioShowsSearchResult(params).map { it.map { ShortAudioshowItem.fromDto(it) } }
    }
}
