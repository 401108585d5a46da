/*
 * Maps one page of short channel search results to an ItemsChunk, keyed by the search params given
 * at construction. Those params stay fixed and are the base the next chunk's params are copied
 * from.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

class ChannelsSearchResultMapper(
    private val params: PaginatedSearchParams
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<PaginatedSearchParams, ShortChannelDto>> {
    /**
     * Chunking goes through ApiUtils.mapResponseToChunk; ChannelsPageSetter changes only offset for
     * the next chunk.
     */
    override fun call(response: ListItemsResponse<ShortChannelDto>) = ApiUtils.mapResponseToChunk(
        response,
        params,
        ChannelsPageSetter
    )
}
