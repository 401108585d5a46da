/*
 * Rx mapping function returning the list of pages held in a list response.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.PageDto

object PageListExtractor : rx.functions.Func1<ListItemsResponse<PageDto>, List<PageDto>> {
    override fun call(response: ListItemsResponse<PageDto>) = response.data
}
