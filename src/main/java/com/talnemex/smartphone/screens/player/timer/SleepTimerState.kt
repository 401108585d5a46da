/*
 * Tells whether the sleep timer is stopped or running; a running state keeps its start time and
 * timer so remaining time is recomputed on each call.
 */
package com.talnemex.smartphone.screens.player.timer

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication

sealed class SleepTimerState {

    object Stopped : SleepTimerState()

    data class Running(
        val start: Long,
        val activeTimer: TimerInfo
    ) : SleepTimerState() {
        private val ntp = TvApplication.instance.let { Ntp.getInstance(it) }
        fun getRemainingMillis(): Long {
            // Example: a 600 s timer gives 600000 ms at its start and a negative value once its
            // end has passed.
            return (start + activeTimer.durationSec * 1000L) - ntp.currentTimeMillis()
        }
    }
}
