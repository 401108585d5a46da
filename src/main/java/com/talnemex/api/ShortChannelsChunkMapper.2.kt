package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ChannelsParams
import rx.functions.Func1

/**
 * Holds the params of the request that produced this response, so ShortChannelsPageSetter can
 * derive the next page's params from them.
 */
internal class ShortChannelsChunkMapper(private val params: ChannelsParams) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<ChannelsParams, ShortChannelDto>> {
    override fun call(response: ListItemsResponse<ShortChannelDto>): ItemsChunk<ChannelsParams, ShortChannelDto> {
        return ApiUtils.mapResponseToChunk(response, params, ShortChannelsPageSetter)
    }
}
