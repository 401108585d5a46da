/*
 * Takes the first access item's allowed flag; an empty list, or a null flag, gives true.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.AccessDto
import rx.functions.Func1

object AccessAllowedMapper : Func1<ListItemsResponse<AccessDto>, Boolean> {
    override fun call(response: ListItemsResponse<AccessDto>): Boolean = response.data.firstOrNull()?.allowed ?: true
}
