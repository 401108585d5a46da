/*
 * Wraps a captured chunk-building lambda as an Rx Func1; the private constructor leaves the two
 * companion invoke factories as the only way to build one.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ChannelsParams
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.functions.Func1

/**
 * Maps a channels response to a chunk, either by ids or by offset, depending on how it is built.
 */
class ShortChannelsChunkMapper<TParams : Any> private constructor(
    private val mapChunk: (ListItemsResponse<ShortChannelDto>) -> ItemsChunk<TParams, ShortChannelDto>
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<TParams, ShortChannelDto>> {

    override fun call(response: ListItemsResponse<ShortChannelDto>): ItemsChunk<TParams, ShortChannelDto> =
        mapChunk(response)

    companion object {
        // A next chunk exists only when limit is below the id count: 30 ids with limit 20 give
        // params copied with limit 20, while 20 ids give null.
        operator fun invoke(params: PaginatedByIdsParams, limit: Int) =
            ShortChannelsChunkMapper { response ->
                ItemsChunk(
                    items = response.data,
                    nextChunkParams = if (limit < params.ids.size) params.copy(limit = limit) else null,
                    possibleTotalCount = params.ids.size
                )
            }

        // Offset-paged case, delegated to ApiUtils.mapResponseToChunk with
        // ShortChannelsPageSetter.
        internal operator fun invoke(params: ChannelsParams) =
            ShortChannelsChunkMapper { response -> ApiUtils.mapResponseToChunk(response, params, ShortChannelsPageSetter) }
    }
}
