/*
 * Acts as a ChunkLoader for channels: it requests the chunk of channels for the given ids from Api
 * and maps each item in that chunk to a ShortChannelItem.
 */
package com.talnemex.v3.interactors.favorites

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single

class GetChannelsByIdsInteractor : ChunkLoader<PaginatedByIdsParams, ShortChannelItem> {
    override fun load(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortChannelItem>> =
        Api()
            .getPaginatedChannelsByIds(params)
            .map { chunk -> chunk.map { ShortChannelItem.fromDto(it) } }
}
