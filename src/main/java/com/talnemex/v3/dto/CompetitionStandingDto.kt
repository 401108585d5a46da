/*
 * One table row: the competitor by id or object, then played, won, drawn, lost, points and rank,
 * all optional.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CompetitionStandingDto(
    @SerializedName("competitor_id")
    val competitorId: String?,
    val competitor: CompetitorDto?,
    val played: Int?,
    val won: Int?,
    val drawn: Int?,
    val lost: Int?,
    val points: Int?,
    val rank: Int?
)
