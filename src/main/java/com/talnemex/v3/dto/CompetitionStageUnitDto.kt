package com.talnemex.v3.dto

/**
 * The stage or group a match belongs to. uid names a play-off round, e.g. quarter_finals.
 */
class CompetitionStageUnitDto(
    val id: String,
    val uid: String?,
    val title: String?
)
