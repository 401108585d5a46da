/*
 * Rx mapping function that unwraps a list response and returns its search suggestions unchanged.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.SearchSuggestionDto

object SearchSuggestionListExtractor : rx.functions.Func1<ListItemsResponse<SearchSuggestionDto>, List<SearchSuggestionDto>> {
    override fun call(response: ListItemsResponse<SearchSuggestionDto>) = response.data
}
