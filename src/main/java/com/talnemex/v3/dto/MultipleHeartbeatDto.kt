/*
 * A named heartbeat with an interval in seconds and one optional URL per playback event: start,
 * heartbeat, pause, resume, rewind and stop.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MultipleHeartbeatDto(
    val name: String?,
    @SerializedName("interval")
    val intervalSec: Long,
    val actions: ActionsDto
) {
    /**
     * Each on_* key maps to the matching *Url property.
     */
    class ActionsDto(
        @SerializedName("on_start")
        val onStartUrl: String?,
        @SerializedName("on_heartbeat")
        val onHeartbeatUrl: String?,
        @SerializedName("on_pause")
        val onPauseUrl: String?,
        @SerializedName("on_resume")
        val onResumeUrl: String?,
        @SerializedName("on_rewind")
        val onRewindUrl: String?,
        @SerializedName("on_stop")
        val onStopUrl: String?
    )
}
