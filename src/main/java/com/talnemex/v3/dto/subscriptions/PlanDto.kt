/*
 * A plan with its product, an optional in-app SKU, all its phases and the eligible_phase, if any.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.ItemWithNameDto

class PlanDto(
    val id: String,
    val name: String?,
    @SerializedName("in_app_sku")
    val inAppSku: String?,
    val product: ItemWithNameDto,
    val phases: List<PhaseDto>?,
    @SerializedName("eligible_phase")
    val eligiblePhase: PhaseDto?
)
