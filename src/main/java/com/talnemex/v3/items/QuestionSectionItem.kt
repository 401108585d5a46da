/*
 * Groups FAQ questions under a section, mapping the raw section value through FaqSection.fromValue
 * and each question DTO through QuestionItem.create.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.QuestionDto

data class QuestionSectionItem(
        val section: FaqSection,
        val questions: List<QuestionItem>
) {
    companion object {
        fun create(section: String?, questions: List<QuestionDto>) = QuestionSectionItem(
                FaqSection.fromValue(section),
                questions.map { QuestionItem.create(it) }
        )
    }
}
