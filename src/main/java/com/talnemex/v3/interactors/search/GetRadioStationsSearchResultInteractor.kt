/*
 * Loads one page of radio station search results for the given query and paging parameters. Each
 * returned item becomes a RadioStation through fromDto, and the chunk wrapper is kept around the
 * converted items.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.v3.items.params.PaginatedSearchParams
import app.tv.features.radio.RadioStation
import rx.Single

class GetRadioStationsSearchResultInteractor : ChunkLoader<PaginatedSearchParams, RadioStation> {
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, RadioStation>> {
        return Api().getRadioStationsSearchResult(params).map { it.map { RadioStation.fromDto(it) } }
    }
}
