/*
 * Full match data: the JSON stage_unit becomes stage and program_event becomes a full
 * ProgramEventDto, description is HTML, and starts_at stays a string. Unlike MatchDto, it adds
 * highlights.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MatchDetailsDto(
    val id: String,
    val slug: String?,
    val title: String?,
    @SerializedName("description")
    val descriptionHtml: String?,
    @SerializedName("starts_at")
    val startsAt: String,
    val competitors: List<CompetitorDto>?,
    val results: List<MatchResultDto>?,
    @SerializedName("stage_unit")
    val stage: CompetitionStageUnitDto,
    val stadium: StadiumDto?,
    val images: List<ImageDto>?,
    @SerializedName("program_event")
    val event: ProgramEventDto?,
    val highlights: List<MatchHighlightDto>?
)
