/*
 * Loads one page of movie search results and turns each item into a ShortMoviePosterItem through
 * create. The chunk wrapper is kept around the converted items, so paging works as it does for the
 * other search loaders.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single

class GetMoviesSearchResultInteractor : ChunkLoader<PaginatedSearchParams, ShortMoviePosterItem> {
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortMoviePosterItem>> {
        return Api().getMoviesSearchResult(params).map { it.map { ShortMoviePosterItem.create(it) } }
    }
}
