/*
 * Acts as a ChunkLoader for movies: it requests the chunk matching the given ids from Api and
 * converts each item with ShortMoviePosterItem.create.
 */
package com.talnemex.v3.interactors.favorites

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single

class GetMoviesByIdsInteractor : ChunkLoader<PaginatedByIdsParams, ShortMoviePosterItem> {
    override fun load(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortMoviePosterItem>> =
        Api()
            .getPaginatedMoviesByIds(params)
            .map { chunk -> chunk.map { ShortMoviePosterItem.create(it) } }
}
