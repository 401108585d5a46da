/*
 * Turns one events-collection ListItemsResponse into an ItemsChunk through the RxJava 1 Func1
 * interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The params this response belongs to are fixed per instance and passed on together with
 * EventsCollectionCount, which derives the same params at another offset.
 */
internal class EventsCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<ShortEventDto>, ItemsChunk<CollectionItemsParams, ShortEventDto>> {
    override fun call(
        response: ListItemsResponse<ShortEventDto>
    ): ItemsChunk<CollectionItemsParams, ShortEventDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        EventsCollectionCount
    )
}
