package com.talnemex.v3.interactors.favorites

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.g_2

class GetMoviesByIdsInteractor : ChunkLoader<PaginatedByIdsParams, ShortMoviePosterItem> {
    /**
     * Each movie dto in the fetched chunk becomes a ShortMoviePosterItem; the params go to the
     * request unchanged.
     */
    override fun load(params: PaginatedByIdsParams): g_2<ItemsChunk<PaginatedByIdsParams, ShortMoviePosterItem>> =
        Api()
            .getPaginatedMoviesByIds(params)
            .r { chunk -> chunk.map { ShortMoviePosterItem.fromDto(it) } }
}
