/*
 * Unwraps the list of questions from a list response, leaving the wrapper behind in an Rx map.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.QuestionDto
import rx.functions.Func1

object QuestionsListMapper : Func1<ListItemsResponse<QuestionDto>, List<QuestionDto>> {
    override fun call(response: ListItemsResponse<QuestionDto>): List<QuestionDto> = response.data
}
