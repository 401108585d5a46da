/*
 * Turns one competitor and its optional standing into a serializable table row; a missing
 * standing, or any missing count in it, becomes 0.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.CompetitionStandingDto
import com.talnemex.v3.dto.CompetitorDto
import java.io.Serializable

data class TournamentTableRowItem(
    val id: String,
    val competitorName: String,
    val competitorFlag: Image?,
    val played: Int,
    val won: Int,
    val drawn: Int,
    val lost: Int,
    val points: Int,
    val rank: Int
) : Serializable {

    companion object {
        fun fromStanding(
            competitor: CompetitorDto,
            standing: CompetitionStandingDto?
        ) = TournamentTableRowItem(
            id = competitor.id,
            competitorName = competitor.title,
            competitorFlag = Image.createLogo(competitor.images),
            played = standing?.played ?: 0,
            won = standing?.won ?: 0,
            drawn = standing?.drawn ?: 0,
            lost = standing?.lost ?: 0,
            points = standing?.points ?: 0,
            rank = standing?.rank ?: 0
        )
    }
}
