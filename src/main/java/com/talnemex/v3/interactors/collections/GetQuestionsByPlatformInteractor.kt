/*
 * Loads the questions for the platform id given to execute and builds one QuestionSectionItem for
 * each distinct section value.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.QuestionDto
import com.talnemex.v3.items.QuestionSectionItem
import rx.Single

class GetQuestionsByPlatformInteractor : ObservableUseCase<List<QuestionSectionItem>, String> {
    override fun execute(params: String): Single<List<QuestionSectionItem>> =
        Api().getQuestions(params).map(QuestionSectionMapper::groupBySection)

    private object QuestionSectionMapper {
        // groupBy keeps sections in order of first appearance and keeps each section's questions
        // in their original order.
        fun groupBySection(list: List<QuestionDto>) = list
            .groupBy { it.section }
            .map { QuestionSectionItem.create(it.key, it.value) }
    }
}
