package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class RewindCalculator {
    fun calculateTargetPosition(
        position: Int,
        duration: Int,
        steps: Int,
        direction: RewindDirection
    ): Int {
        // The result never goes past 10000 before the duration
        val maxPosition = duration - 10000L
        val dir = if (direction == RewindDirection.BACKWARD) -1 else 1
        // Linear part plus a part that grows with the square of the steps, scaled by the duration
        val destination = position + dir * 100f * steps +
                steps * steps * (duration * dir * 0.0001f) / 2
        // Example: position 0, duration 1000000, 10 steps forward gives 1000 + 5000 = 6000. Any
        // duration under 10000 yields 0.
        return maxOf(minOf(destination.toLong(), maxPosition), 0L).toInt()
    }
}
