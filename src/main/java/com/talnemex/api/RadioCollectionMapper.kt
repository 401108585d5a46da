/*
 * Turns one ListItemsResponse of RadioStationDto into an ItemsChunk through the RxJava 1 Func1
 * interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The collection params are fixed per instance and passed on with RadioCollectionCount, which
 * derives those same params at another offset.
 */
internal class RadioCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<RadioStationDto>, ItemsChunk<CollectionItemsParams, RadioStationDto>> {
    override fun call(
        response: ListItemsResponse<RadioStationDto>
    ): ItemsChunk<CollectionItemsParams, RadioStationDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        RadioCollectionCount
    )
}
