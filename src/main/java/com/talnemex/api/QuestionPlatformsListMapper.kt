/*
 * Unwraps the list of question platforms from a list response so an Rx chain can map straight to
 * it.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.QuestionPlatformDto
import rx.functions.Func1

object QuestionPlatformsListMapper : Func1<ListItemsResponse<QuestionPlatformDto>, List<QuestionPlatformDto>> {
    override fun call(response: ListItemsResponse<QuestionPlatformDto>): List<QuestionPlatformDto> = response.data
}
