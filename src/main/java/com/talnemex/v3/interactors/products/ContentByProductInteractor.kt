/*
 * Builds a product's content page from three parallel loads (channels, movies and series), each
 * requested with ProductItemsParams made from the product's id. The results become segments tagged
 * by type, in the fixed order channels, movies, series, and are returned together as one chunk.
 */
package com.talnemex.v3.interactors.products

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Single

class ContentByProductInteractor : ChunkLoader<NamedItem, ContentByProductSegment> {

    private val channelsInteractor = GetChannelsByProductInteractor()
    private val moviesInteractor = GetMoviesByProductInteractor()
    private val seriesInteractor = GetSeriesByProductInteractor()

    override fun interact(params: NamedItem): Single<ItemsChunk<NamedItem, ContentByProductSegment>> {
        val productItemsParams = ProductItemsParams(params.id)
        // Zip emits only once all three requests succeed, so an error from any one fails the whole
        // load. Segments whose chunk came back with no items are then filtered out, which can
        // leave an empty list.
        return Single.zip(
            channelsInteractor.interact(productItemsParams),
            moviesInteractor.interact(productItemsParams),
            seriesInteractor.interact(productItemsParams)
        ) { channels, movies, series ->
            ItemsChunk(
                items = listOf(
                    params.buildSegment(channels, ContentByProductSegment.Type.CHANNELS),
                    params.buildSegment(movies, ContentByProductSegment.Type.MOVIES),
                    params.buildSegment(series, ContentByProductSegment.Type.SERIES)
                ).filter { it.items.isNotEmpty() }
            )
        }
    }

    /**
     * totalCount falls back to the loaded size, e.g. 12 items with no total gives 12.
     */
    private fun NamedItem.buildSegment(
        chunk: ItemsChunk<ProductItemsParams, *>,
        type: ContentByProductSegment.Type
    ) = ContentByProductSegment(
        product = this,
        items = chunk.items,
        hasMoreItems = chunk.nextChunkParams != null,
        type = type,
        totalCount = chunk.possibleTotalCount ?: chunk.items.size
    )
}
