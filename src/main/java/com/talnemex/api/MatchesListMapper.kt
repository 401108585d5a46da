/*
 * Unwraps the match list from a list response for use as an Rx map function.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.MatchDto
import rx.functions.Func1

object MatchesListMapper : Func1<ListItemsResponse<MatchDto>, List<MatchDto>> {
    override fun call(response: ListItemsResponse<MatchDto>) = response.data
}
