/*
 * Loads one filtered page of short series from Api and converts each entry of the returned chunk
 * into a ShortSeriesPosterItem for poster lists.
 */
package com.talnemex.v3.interactors.series

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.PaginationWithFiltersParams

class GetSeriesInteractor : ChunkLoader<PaginationWithFiltersParams, ShortSeriesPosterItem> {
    override fun interact(params: PaginationWithFiltersParams) =
        Api().getShortSeries(params).map { chunk -> chunk.map { ShortSeriesPosterItem.create(it) } }
}
