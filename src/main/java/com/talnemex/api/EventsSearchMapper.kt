/*
 * Maps one events-search ListItemsResponse into an ItemsChunk as an RxJava 1 Func1, with all of
 * the work done by ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

/**
 * The search params are fixed per instance and handed on with EventsSearchCount, which rebuilds
 * those same params at a different offset.
 */
internal class EventsSearchMapper(
    private val params: PaginatedSearchParams
) : Func1<ListItemsResponse<ShortEventDto>, ItemsChunk<PaginatedSearchParams, ShortEventDto>> {
    override fun call(
        response: ListItemsResponse<ShortEventDto>
    ): ItemsChunk<PaginatedSearchParams, ShortEventDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        EventsSearchCount
    )
}
