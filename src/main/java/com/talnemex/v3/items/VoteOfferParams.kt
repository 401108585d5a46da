/*
 * Holds the thresholds that decide when a vote offer is made, built from a remote config that may
 * be absent.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.Integers
import com.talnemex.v3.dto.configs.VoteConfigDto
import java.io.Serializable

data class VoteOfferParams(
    val revision: Int,
    val appRunTimesCount: Int,
    val watchTimesCount: Int,
    val minWatchTimeForCount: Int,
    val minWatchTimeForNotify: Int,
    val isWifiOnly: Boolean
) : Serializable {

    companion object {
        /**
         * Each field falls back on its own: a null dto or null field takes the matching integer
         * resource. Revision defaults to 0 and the Wi-Fi-only flag defaults to true, so a partial
         * config mixes remote and local values.
         */
        fun fromConfig(dto: VoteConfigDto?, resources: Resources) =
            VoteOfferParams(
                dto?.revision ?: 0,
                dto?.app_run_times_count
                    ?: resources.getInteger(Integers.required_launch_count),
                dto?.watch_times_count
                    ?: resources.getInteger(Integers.required_watch_count),
                dto?.min_watch_time_for_count
                    ?: resources.getInteger(Integers.min_watch_seconds_to_count),
                dto?.min_watch_time_for_notify
                    ?: resources.getInteger(Integers.min_watch_seconds_to_notify),
                dto?.is_wifi_only ?: true)

    }
}
