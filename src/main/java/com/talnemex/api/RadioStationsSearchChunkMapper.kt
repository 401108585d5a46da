/*
 * Converts a radio station search response into a paging chunk via ApiUtils.mapResponseToChunk,
 * using the search params of this request.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

internal class RadioStationsSearchChunkMapper(private val params: PaginatedSearchParams) : Func1<ListItemsResponse<RadioStationDto>, ItemsChunk<PaginatedSearchParams, RadioStationDto>> {
    override fun call(response: ListItemsResponse<RadioStationDto>): ItemsChunk<PaginatedSearchParams, RadioStationDto> {
        // RadioStationsSearchPageSetter is handed over as a function from search params and an
        // offset to new search params.
        return ApiUtils.mapResponseToChunk(response, params, RadioStationsSearchPageSetter)
    }
}
