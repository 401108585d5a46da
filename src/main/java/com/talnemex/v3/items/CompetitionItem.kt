/*
 * Builds a competition item from its DTO; the parsed info supplies the item's id, and that same id
 * is passed to every stage conversion.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.CompetitionDto

data class CompetitionItem(
    val info: CompetitionInfo,
    val stages: List<CompetitionStage>
) : Identifiable {
    override val id: String = info.id

    companion object {
        fun create(dto: CompetitionDto): CompetitionItem {
            val competitionInfo = CompetitionInfo.fromDto(dto)
            // A null stages list gives an empty list, and stages whose conversion returns null are
            // dropped.
            val stages = dto.stages.orEmpty().mapNotNull {
                CompetitionStage.create(competitionInfo.id, it)
            }
            return CompetitionItem(competitionInfo, stages)
        }
    }
}
