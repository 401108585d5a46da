/*
 * Converts a heartbeat DTO into a config holding an interval in milliseconds and one callback URL
 * per playback event. Any URL that is absent, empty or blank in the DTO becomes null. Callers can
 * then use a plain null check to tell whether an event has a URL to call.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.MultipleHeartbeatDto
import java.util.concurrent.TimeUnit

class HeartbeatConfig(
        val name: String?,
        val intervalMillis: Long,
        val onStartUrl: String?,
        val onHeartbeatUrl: String?,
        val onPauseUrl: String?,
        val onResumeUrl: String?,
        val onRewindUrl: String?,
        val onStopUrl: String?
) {
    companion object {
        fun fromDto(dto: MultipleHeartbeatDto) = HeartbeatConfig(
                name = dto.name,
                intervalMillis = TimeUnit.SECONDS.toMillis(dto.intervalSec),
                onStartUrl = dto.actions.onStartUrl.takeIf { !it.isNullOrBlank() },
                onHeartbeatUrl = dto.actions.onHeartbeatUrl.takeIf { !it.isNullOrBlank() },
                onPauseUrl = dto.actions.onPauseUrl.takeIf { !it.isNullOrBlank() },
                onResumeUrl = dto.actions.onResumeUrl.takeIf { !it.isNullOrBlank() },
                onRewindUrl = dto.actions.onRewindUrl.takeIf { !it.isNullOrBlank() },
                onStopUrl = dto.actions.onStopUrl.takeIf { !it.isNullOrBlank() }
        )
    }
}
