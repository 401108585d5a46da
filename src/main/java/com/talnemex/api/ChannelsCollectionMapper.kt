/*
 * Turns one channels-collection ListItemsResponse into an ItemsChunk through the RxJava 1 Func1
 * interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The params this response belongs to are fixed per instance and passed on together with
 * ChannelsCollectionCount, which derives the same params at another offset.
 */
internal class ChannelsCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<CollectionItemsParams, ShortChannelDto>> {
    override fun call(
        response: ListItemsResponse<ShortChannelDto>
    ): ItemsChunk<CollectionItemsParams, ShortChannelDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        ChannelsCollectionCount
    )
}
