/*
 * Maps an optional competitor DTO to a display item and returns null for a null DTO; the score
 * comes from the first result whose competitor_id equals the DTO id, otherwise null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.CompetitorDto
import com.talnemex.v3.dto.MatchResultDto

data class MatchCompetitorItem(
    val name: String,
    val flag: Image?,
    val score: Int?
) {
    companion object {
        fun fromDto(dto: CompetitorDto?, results: List<MatchResultDto>?) =
                dto?.run {
                    MatchCompetitorItem(
                        title,
                        Image.createLogo(dto.images),
                        results?.firstOrNull { it.competitor_id == dto.id }?.score
                    )
                }
    }
}
