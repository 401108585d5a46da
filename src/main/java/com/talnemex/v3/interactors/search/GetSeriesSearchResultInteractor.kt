/*
 * Fetches one page of series search results through Api and converts each entry of the returned
 * chunk into a ShortSeriesPosterItem.
 */
package com.talnemex.v3.interactors.search

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.PaginatedSearchParams

class GetSeriesSearchResultInteractor : ChunkLoader<PaginatedSearchParams, ShortSeriesPosterItem> {
    override fun interact(params: PaginatedSearchParams) =
        Api().getSeriesSearchResult(params).map { chunk -> chunk.map { ShortSeriesPosterItem.create(it) } }
}
