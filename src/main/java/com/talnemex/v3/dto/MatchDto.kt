/*
 * A match for lists: stage_unit maps to group and program_event maps to a short event. Only id,
 * startsAt and group are required.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MatchDto(
    val id: String,
    val slug: String?,
    val title: String?,
    @SerializedName("starts_at")
    val startsAt: String,
    val competitors: List<CompetitorDto>?,
    val results: List<MatchResultDto>?,
    @SerializedName("stage_unit")
    val group: CompetitionStageUnitDto,
    val stadium: StadiumDto?,
    val images: List<ImageDto>?,
    @SerializedName("program_event")
    val event: ShortEventDto?
)
