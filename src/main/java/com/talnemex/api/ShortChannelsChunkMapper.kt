package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.functions.Func1

class ShortChannelsChunkMapper(
    private val params: PaginatedByIdsParams,
    private val limit: Int
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<PaginatedByIdsParams, ShortChannelDto>> {

    /**
     * total is the id count, not the response size. With 30 ids and limit 20, next params get
     * limit 20; with 20 ids, next is null.
     */
    override fun call(response: ListItemsResponse<ShortChannelDto>): ItemsChunk<PaginatedByIdsParams, ShortChannelDto> =
        ItemsChunk(
            items = response.data,
            nextChunkParams = if (limit < params.ids.size) params.copy(limit = limit) else null,
            total = params.ids.size
        )
}
