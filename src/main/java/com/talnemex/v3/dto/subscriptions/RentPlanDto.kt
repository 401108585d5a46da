package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.PeriodDto

/**
 * type is TVOD or EST. access_period is availableForDuration, duration is startWatchingInPeriod.
 */
class RentPlanDto(
    val id: String,
    val name: String,
    val type: String,
    val phases: List<PhaseDto>,
    @SerializedName("access_period")
    val availableForDuration: PeriodDto,
    @SerializedName("duration")
    val startWatchingInPeriod: PeriodDto
)
