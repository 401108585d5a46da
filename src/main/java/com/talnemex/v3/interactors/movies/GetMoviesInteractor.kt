/*
 * Loads one chunk of short movie records from the Api using the given pagination and filter
 * params, and maps each entry to a ShortMoviePosterItem.
 */
package com.talnemex.v3.interactors.movies

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginationWithFiltersParams

class GetMoviesInteractor : ChunkLoader<PaginationWithFiltersParams, ShortMoviePosterItem> {
    override fun load(params: PaginationWithFiltersParams) = Api()
        .getShortMovies(params)
        .map { chunk -> chunk.map { ShortMoviePosterItem.create(it) } }
}
