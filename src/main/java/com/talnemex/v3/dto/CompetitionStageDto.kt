/*
 * A competition stage with optional groups; both the stage and each group may carry standings.
 */
package com.talnemex.v3.dto

class CompetitionStageDto(
    val id: String,
    val title: String?,
    val groups: List<GroupDto>?,
    val standings: List<CompetitionStandingDto>?
) {
    class GroupDto(
        val id: String,
        val title: String,
        val competitors: List<CompetitorDto>?,
        val standings: List<CompetitionStandingDto>?
    )
}
