/*
 * Requests the question platforms from Api and converts each QuestionPlatformDto into a
 * QuestionPlatform in response order, so an empty response yields an empty list.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.v3.dto.QuestionPlatformDto
import com.talnemex.v3.items.QuestionPlatform
import rx.Single

class GetQuestionPlatformsInteractor {
    fun getQuestionPlatforms(): Single<List<QuestionPlatform>> =
        Api().getQuestionPlatforms().map(QuestionPlatformMapper::mapToItems)

    private object QuestionPlatformMapper {
        fun mapToItems(rel: List< QuestionPlatformDto>) = rel.map { QuestionPlatform.create(it) }
    }
}
