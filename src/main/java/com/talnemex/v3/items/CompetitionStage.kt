/*
 * Converts a stage DTO into a stage made of several group tables, a stage with one table, or null
 * when neither can be built. Both tables are built from the same DTO, and the group form is chosen
 * whenever the DTO carries a groups list.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.CompetitionStageDto

sealed class CompetitionStage : Identifiable {
    data class SingleTableStage(
        override val id: String,
        val table: TournamentTableItem
    ) : CompetitionStage()

    data class GroupStage(
        override val id: String,
        val tables: List<TournamentTableItem>
    ) : CompetitionStage()

    companion object {
        fun create(competitionId: String, dto: CompetitionStageDto): CompetitionStage? {
            // This list is null only when dto.groups is null; groups whose table conversion
            // returns null are dropped from it.
            val groups = dto.groups?.mapNotNull { group ->
                TournamentTableItem.create(
                    standings = group.standings?.mapNotNull { standing ->
                        val competitor = group.competitors?.find { it.id == standing.competitorId }
                        // Standings in a group are matched to competitors by id, so a standing
                        // whose competitorId matches no competitor in the group is left out of the
                        // table.
                        if (competitor != null) {
                            competitor to standing
                        } else null
                    },
                    tableName = group.title,
                    tableId = group.id,
                    competitionId = competitionId,
                    stageId = dto.id
                )
            }

            // Here each standing carries its own competitor, so standings without one are skipped,
            // and a missing title becomes an empty string.
            val singleTable = TournamentTableItem.create(
                standings = dto.standings?.mapNotNull { standing ->
                    standing.competitor?.let { competitor -> competitor to standing }
                },
                tableName = dto.title.orEmpty(),
                tableId = dto.id, // for stage without groups use stageId as groupId
                competitionId = competitionId,
                stageId = dto.id
            )

            // A non-null groups list selects GroupStage even when it is empty: groups = [] gives a
            // GroupStage with no tables, although singleTable may have been built.
            return when {
                groups != null -> GroupStage(
                    dto.id,
                    groups
                )
                singleTable != null -> SingleTableStage(
                    dto.id,
                    singleTable
                )
                else -> null
            }
        }
    }
}
