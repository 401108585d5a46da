/*
 * Converts a FAQ question DTO into an identifiable, serializable list item keyed by the DTO id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.QuestionDto
import java.io.Serializable

data class QuestionItem(
    override val id: String,
    val questionHtml: String?,
    val answerHtml: String?,
    val section: String?,
    val platforms: List<FaqPlatform>?
) : Identifiable, Serializable {

    companion object {
        /**
         * Platform values that FaqPlatform.fromValue returns null for are dropped, and a null
         * platform list stays null rather than becoming empty.
         */
        fun create(dto: QuestionDto) = QuestionItem(
            id = dto.id,
            questionHtml = dto.question,
            answerHtml = dto.answer,
            section = dto.section,
            platforms = dto.platforms?.mapNotNull { FaqPlatform.fromValue(it) }
        )
    }
}
