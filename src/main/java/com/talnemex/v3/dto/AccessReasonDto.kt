/*
 * Gson model of an access status with an optional rental plan.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class AccessReasonDto(
        val status: String,
        @SerializedName("rent_plan") val rentPlan: ReasonPlanDto?
) {
    /**
     * JSON access_period maps to availableForDuration, and JSON duration maps to
     * startWatchingInPeriod.
     */
    data class ReasonPlanDto(
            val id: String,
            @SerializedName("access_period") val availableForDuration: PeriodDto,
            @SerializedName("duration") val startWatchingInPeriod: PeriodDto,
            val type: String
    )
}
