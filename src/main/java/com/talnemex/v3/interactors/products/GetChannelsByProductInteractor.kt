/*
 * Loads one chunk of a product's channels through Api and converts each entry to a
 * ShortChannelItem. A new Api instance is created on every call.
 */
package com.talnemex.v3.interactors.products

import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.ProductItemsParams

class GetChannelsByProductInteractor : ChunkLoader<ProductItemsParams, ShortChannelItem> {
    override fun interact(params: ProductItemsParams) = Api()
        .getProductChannels(params)
        .map { chunk -> chunk.map { ShortChannelItem.fromDto(it) } }
}
