/*
 * Turns one movies-collection ListItemsResponse into an ItemsChunk through the RxJava 1 Func1
 * interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The params are fixed per instance and passed on with MoviesCollectionCount, which derives the
 * same params at another offset.
 */
internal class MoviesCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<CollectionItemsParams, ShortVodDto>> {
    override fun call(
        response: ListItemsResponse<ShortVodDto>
    ): ItemsChunk<CollectionItemsParams, ShortVodDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        MoviesCollectionCount
    )
}
