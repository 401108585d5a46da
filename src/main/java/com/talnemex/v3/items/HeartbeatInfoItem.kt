/*
 * Converts an optional heartbeat DTO into its URL and a polling interval in milliseconds.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.HeartbeatDto
import java.util.concurrent.TimeUnit

data class HeartbeatInfoItem(
        val url: String,
        val intervalMs: Long
) {

    companion object HeartbeatInfoFactory {

        /**
         * Returns null when the DTO or its url is null; an intervalSec of 30 becomes 30000 ms.
         */
        fun fromDto(dto: HeartbeatDto?) = dto?.url?.let { url ->
            HeartbeatInfoItem(
                url = url,
                intervalMs = TimeUnit.SECONDS.toMillis(dto.intervalSec)
            )
        }
    }
}
