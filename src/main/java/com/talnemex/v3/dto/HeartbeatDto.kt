/*
 * Heartbeat URL and its interval in seconds, read from the interval key.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class HeartbeatDto(
    val url: String?,
    @SerializedName("interval")
    val intervalSec: Long
)
