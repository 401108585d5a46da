/*
 * Maps a program event list response to its data list and hands that list on unchanged.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ProgramEventDto
import rx.functions.Func1

internal object ProgramEventListExtractor : Func1<ListItemsResponse<ProgramEventDto>, List<ProgramEventDto>> {
    override fun call(response: ListItemsResponse<ProgramEventDto>) = response.data
}
