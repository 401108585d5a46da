package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * status is active for a running subscription; access_granted stays true until the paid period
 * ends.
 */
class SubscriptionDto(
    val id: String,
    val status: String,
    val plan: PlanDto,
    val phase: PhaseDto?,
    @SerializedName("next_phase")
    val nextPhase: PhaseDto?,
    val autorenew: AutorenewDto?,
    val cancellable: Boolean,
    @SerializedName("access_granted")
    val accessGranted: Boolean,
    @SerializedName("expires_at")
    val expiresAt: String?
) {
    class AutorenewDto(
        val autorenewable: Boolean,
        @SerializedName("next_renew_date")
        val nextRenewDate: String?
    )
}
