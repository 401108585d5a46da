/*
 * Copies a FAQ platform DTO's id and name into an identifiable, serializable list item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.QuestionPlatformDto
import java.io.Serializable

data class QuestionPlatform(
    override val id: String,
    val name: String
) : Identifiable, Serializable {

    companion object {
        fun create(dto: QuestionPlatformDto) = QuestionPlatform(
            id = dto.id,
            name = dto.name
        )
    }
}
