/*
 * Converts a movie list response of short VOD items into a paging chunk via
 * ApiUtils.mapResponseToChunk, using this request's filter params.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import rx.functions.Func1

internal class ShortMoviesChunkMapper(private val params: PaginationWithFiltersParams) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginationWithFiltersParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<PaginationWithFiltersParams, ShortVodDto> {
        // ShortMoviesPageSetter is passed as the function that yields params for a given offset.
        return ApiUtils.mapResponseToChunk(response, params, ShortMoviesPageSetter)
    }
}
