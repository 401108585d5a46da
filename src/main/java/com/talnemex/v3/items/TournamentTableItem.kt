/*
 * Builds a standings table from pairs of competitor and standing: create turns each pair into a
 * row through TournamentTableRowItem.fromStanding, returns null when the input is null or empty,
 * and sorts the rows by points, highest first.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.CompetitionStandingDto
import com.talnemex.v3.dto.CompetitorDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class TournamentTableItem(
    val name: String,
    val rows: List<TournamentTableRowItem>,
    val competitionId: String,
    val stageId: String,
    override val id: String
) : Identifiable, Serializable {
    companion object {
        fun create(
            standings: List<Pair<CompetitorDto, CompetitionStandingDto>>?,
            tableName: String,
            tableId: String,
            competitionId: String,
            stageId: String
        ): TournamentTableItem? {
            if (standings == null) return null
            val rows = standings.map {
                TournamentTableRowItem.fromStanding(
                    it.first,
                    it.second
                )
            }
            // A null list and an empty list both produce null, so callers get no table rather than
            // an empty one.
            if (rows.isEmpty()) return null
            return TournamentTableItem(
                tableName,
                rows.sortedWith(PointsComparator()),
                competitionId,
                stageId,
                tableId
            )
        }

        private class PointsComparator : Comparator<TournamentTableRowItem> {
            override fun compare(s1: TournamentTableRowItem, s2: TournamentTableRowItem): Int {
                // Operands are swapped to sort in descending order: 10 and 7 points give
                // 7.compareTo(10), a negative result, so the 10-point row comes first; ties keep
                // input order.
                return s2.points.compareTo(s1.points)
            }
        }

    }
}
