/*
 * Turns one ListItemsResponse of NewsDto into an ItemsChunk through the RxJava 1 Func1 interface,
 * handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The params are fixed per instance and passed on with NewsCollectionCount, which derives them at
 * another offset.
 */
internal class NewsCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<NewsDto>, ItemsChunk<CollectionItemsParams, NewsDto>> {
    override fun call(
        response: ListItemsResponse<NewsDto>
    ): ItemsChunk<CollectionItemsParams, NewsDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        NewsCollectionCount
    )
}
