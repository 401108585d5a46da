/*
 * Holds a channel blackout period whose start_at and end_at stay unparsed strings.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Separate flags report catchup and live availability; message may be null.
 */
class ShortBlackoutDto(
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("catchup_available")
    val catchupAvailable: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("live_available")
    val liveAvailable: Boolean,
    @SerializedName("channel")
    val channel: TypedItemDto
)
