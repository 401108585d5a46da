/*
 * Rx mapping function returning the top match list held in a list response.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.TopMatchDto

object TopMatchListExtractor : rx.functions.Func1<ListItemsResponse<TopMatchDto>, List<TopMatchDto>> {
    override fun call(response: ListItemsResponse<TopMatchDto>) = response.data
}
