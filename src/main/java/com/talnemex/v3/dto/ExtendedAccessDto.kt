/*
 * Access result for a resource id, with an optional reason and an expiry string.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ExtendedAccessDto(
    val allowed: Boolean,
    @SerializedName("reason_object")
    val reason: AccessReasonDto?,
    val resource: ItemWithId,
    @SerializedName("expires_at")
    val expiresAt: String
)
