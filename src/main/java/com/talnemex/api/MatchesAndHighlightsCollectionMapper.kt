/*
 * Turns one ListItemsResponse of MatchOrHighlightDto into an ItemsChunk through the RxJava 1 Func1
 * interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * The collection params this response belongs to are fixed per instance and passed on with
 * MatchesAndHighlightsCollectionCount, which derives those params at another offset.
 */
internal class MatchesAndHighlightsCollectionMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<MatchOrHighlightDto>, ItemsChunk<CollectionItemsParams, MatchOrHighlightDto>> {
    override fun call(
        response: ListItemsResponse<MatchOrHighlightDto>
    ): ItemsChunk<CollectionItemsParams, MatchOrHighlightDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        MatchesAndHighlightsCollectionCount
    )
}
