/*
 * A competition with its start and end times kept as strings, its channel ids and its stages.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CompetitionDto(
    val id: String,
    val title: String,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("channels_ids")
    val channelsIds: List<String>?,
    val stages: List<CompetitionStageDto>?
)
