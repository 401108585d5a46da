/*
 * Loads one chunk of the series in a product through Api and turns each entry into a
 * ShortSeriesPosterItem. Each call creates a new Api instance.
 */
package com.talnemex.v3.interactors.products

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.ProductItemsParams

class GetSeriesByProductInteractor : ChunkLoader<ProductItemsParams, ShortSeriesPosterItem> {
    override fun interact(params: ProductItemsParams) = Api()
        .getProductSeries(params)
        .map { chunk -> chunk.map { ShortSeriesPosterItem.create(it) } }
}
