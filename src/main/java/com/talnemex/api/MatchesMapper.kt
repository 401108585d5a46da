/*
 * Maps one ListItemsResponse of MatchDto into an ItemsChunk as an RxJava 1 Func1, delegating
 * entirely to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.items.params.MatchesParams
import rx.functions.Func1

/**
 * The params are fixed per instance and passed on with MatchesCount, which rebuilds them at
 * another offset.
 */
internal class MatchesMapper(
    private val params: MatchesParams
) : Func1<ListItemsResponse<MatchDto>, ItemsChunk<MatchesParams, MatchDto>> {
    override fun call(
        response: ListItemsResponse<MatchDto>
    ): ItemsChunk<MatchesParams, MatchDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        MatchesCount
    )
}
