/*
 * Converts a series search response of short VOD items into a paging chunk via the shared ApiUtils
 * helper.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

internal class SeriesSearchChunkMapper(private val params: PaginatedSearchParams) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<PaginatedSearchParams, ShortVodDto> {
        // The helper receives this request's search params together with SeriesSearchPageSetter,
        // which sets an offset on them.
        return ApiUtils.mapResponseToChunk(response, params, SeriesSearchPageSetter)
    }
}
