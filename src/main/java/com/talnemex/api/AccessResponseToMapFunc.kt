/*
 * Converts an access list response into a map from each entry's resource id to its allowed flag;
 * if an id repeats, the later entry wins.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.AccessDto

object AccessResponseToMapFunc : rx.functions.Func1<ListItemsResponse<AccessDto>, Map<String, Boolean>> {
    override fun call(response: ListItemsResponse<AccessDto>): Map<String, Boolean> =
        response.data.associate { it.resource.id to it.allowed }
}
