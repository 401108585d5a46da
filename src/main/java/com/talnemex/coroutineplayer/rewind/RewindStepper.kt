/*
 * Moves a position by one fixed step in a direction, clamped between 0 and duration minus 10000.
 * With duration 60000 and step 3000, position 55000 stays 55000 going forward, but becomes 50000
 * going backward.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class RewindStepper(private val mode: StepMode) {
    private val seekSteps = SeekSteps()

    sealed class StepMode {
        class FixedStep(val stepSize: Int) : StepMode()
    }

    fun calculateSteppedPosition(
        position: Int,
        duration: Int,
        direction: RewindDirection
    ): Int {
        val maxPosition = duration - 10000
        val dir = if (direction == RewindDirection.FORWARD) 1 else -1
        return when (mode) {
            is StepMode.FixedStep -> {
                val stepAdjusted = dir * mode.stepSize
                val destination = position + stepAdjusted
                when {
                    destination < 0 -> 0
                    // Past the upper bound, a step never moves against its direction.
                    destination > maxPosition -> if (direction == RewindDirection.FORWARD) {
                        maxOf(maxPosition, position)
                    } else minOf(maxPosition, position)
                    else -> destination
                }
            }
        }
    }
}
