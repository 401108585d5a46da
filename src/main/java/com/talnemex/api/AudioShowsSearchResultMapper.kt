/*
 * Maps one page of short audio show search results to an ItemsChunk for the pager, keyed by the
 * search params given at construction. Those params stay fixed and are the base the next chunk's
 * params are copied from.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortAudioshowDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

class AudioShowsSearchResultMapper(
    private val params: PaginatedSearchParams
) : Func1<ListItemsResponse<ShortAudioshowDto>, ItemsChunk<PaginatedSearchParams, ShortAudioshowDto>> {
    /**
     * Chunking goes through ApiUtils.mapResponseToChunk, and AudioShowsPageSetter sets only the
     * next offset on params.
     */
    override fun call(response: ListItemsResponse<ShortAudioshowDto>) = ApiUtils.mapResponseToChunk(
        response,
        params,
        AudioShowsPageSetter
    )
}
