/*
 * Describes a playable stream with its URL, protocol, heartbeats, analytics, ads, DRM and player
 * data. Every field is nullable except latestVideoOffsetSec, which comes from latest_video_offset.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class StreamDto(
    val url: String?,
    val protocol: String?,
    val heartbeat: HeartbeatDto?,
    @SerializedName("heartbeats")
    val multipleHeartbeats: List<MultipleHeartbeatDto>?,
    @SerializedName("analytics_v2")
    val analytics: PlayerAnalyticsDto?,
    @SerializedName("latest_video_offset")
    val latestVideoOffsetSec: Int,
    val ads: AdsDto?,
    val drm: DrmDto?,
    val player: StreamPlayerDto?
)
