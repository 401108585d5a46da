/*
 * Has the same body as ProgramEventListExtractor, returning the response's data list of program
 * events unchanged.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ProgramEventDto
import rx.functions.Func1

internal object ProgramEventListOfItemsExtractor : Func1<ListItemsResponse<ProgramEventDto>, List<ProgramEventDto>> {
    override fun call(response: ListItemsResponse<ProgramEventDto>) = response.data
}
