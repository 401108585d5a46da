/*
 * Rx mapping function that unwraps a list response and returns its list of extended access
 * entries.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ExtendedAccessDto

object ExtendedAccessListExtractor : rx.functions.Func1<ListItemsResponse<ExtendedAccessDto>, List<ExtendedAccessDto>> {
    override fun call(response: ListItemsResponse<ExtendedAccessDto>) = response.data
}
