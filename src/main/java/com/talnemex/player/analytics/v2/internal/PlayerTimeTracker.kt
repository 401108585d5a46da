/*
 * Adds up how long the player spends in each PlayerState, in wall-clock milliseconds. setState
 * closes the running interval into the previous state's total before it switches. buildStats
 * closes the interval without switching and restarts it, so the next build does not count the same
 * time twice. A zero stateStartMillis means no interval is running.
 */
package com.talnemex.player.analytics.v2.internal

import com.talnemex.player.analytics.v2.data.TimeSpent
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener.PlayerState
import java.util.EnumMap

internal class PlayerTimeTracker {
    private val timeSpentTimers = EnumMap<PlayerState, Long>(PlayerState::class.java)

    private var stateStartMillis = 0L
    private var currentPlayerState = PlayerState.IDLE

    private fun accumulateTime() {
        // Nothing is counted until setState or reset has stamped a start time.
        if (stateStartMillis == 0L) return

        val accumulatedTime = timeSpentTimers[currentPlayerState] ?: 0
        val spentInState = System.currentTimeMillis() - stateStartMillis
        timeSpentTimers[currentPlayerState] = accumulatedTime + spentInState
    }

    fun buildStats(): TimeSpent {
        accumulateTime()
        // The clock restarts only if it was already running, and totals stay cumulative. IDLE time
        // is summed but never reported.
        if (stateStartMillis != 0L) stateStartMillis = System.currentTimeMillis()
        return TimeSpent(
            initPlayerTimeMs = timeSpentTimers[PlayerState.INITIALIZATION] ?: 0L,
            playingTimeMs = timeSpentTimers[PlayerState.PLAYING] ?: 0L,
            pausedTimeMs = timeSpentTimers[PlayerState.PAUSED] ?: 0L,
            bufferingTimeMs = timeSpentTimers[PlayerState.BUFFERING] ?: 0L
        )
    }

    fun setState(state: PlayerState) {
        if (this.currentPlayerState == state) return
        accumulateTime()
        stateStartMillis = System.currentTimeMillis()
        currentPlayerState = state
    }

    /**
     * Zeroes every total and starts a new interval in the current state, which it keeps.
     */
    fun reset() {
        stateStartMillis = System.currentTimeMillis()
        PlayerState.values().forEach { state ->
            timeSpentTimers[state] = 0L
        }
    }
}
