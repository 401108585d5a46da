/*
 * Loads one chunk of the movies in a product through Api and turns each entry into a
 * ShortMoviePosterItem. Each call creates a new Api instance.
 */
package com.talnemex.v3.interactors.products

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.ProductItemsParams

class GetMoviesByProductInteractor : ChunkLoader<ProductItemsParams, ShortMoviePosterItem> {
    override fun interact(params: ProductItemsParams) = Api()
        .getProductMovies(params)
        .map { chunk -> chunk.map { ShortMoviePosterItem.create(it) } }
}
