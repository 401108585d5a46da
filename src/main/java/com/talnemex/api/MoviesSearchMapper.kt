/*
 * Maps one movies-search ListItemsResponse into an ItemsChunk as an RxJava 1 Func1, with all of
 * the work done by ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

/**
 * The search params are fixed per instance and handed on with MoviesSearchCount, which rebuilds
 * those same params at a different offset.
 */
internal class MoviesSearchMapper(
    private val params: PaginatedSearchParams
) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
    override fun call(
        response: ListItemsResponse<ShortVodDto>
    ): ItemsChunk<PaginatedSearchParams, ShortVodDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        MoviesSearchCount
    )
}
