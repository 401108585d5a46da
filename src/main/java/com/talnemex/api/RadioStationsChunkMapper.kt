/*
 * Converts a radio station list response into a paging chunk via ApiUtils.mapResponseToChunk,
 * given this request's filter params.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import rx.functions.Func1

internal class RadioStationsChunkMapper(private val params: PaginationWithFiltersParams) : Func1<ListItemsResponse<RadioStationDto>, ItemsChunk<PaginationWithFiltersParams, RadioStationDto>> {
    override fun call(response: ListItemsResponse<RadioStationDto>): ItemsChunk<PaginationWithFiltersParams, RadioStationDto> {
        // This class only fixes the params and item types and picks RadioStationsPageSetter, and
        // building the chunk is left to the helper.
        return ApiUtils.mapResponseToChunk(response, params, RadioStationsPageSetter)
    }
}
