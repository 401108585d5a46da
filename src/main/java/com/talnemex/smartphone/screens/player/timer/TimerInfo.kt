/*
 * Describes one sleep timer option as a display name and a duration in seconds, where zero marks
 * the disable option.
 */
package com.talnemex.smartphone.screens.player.timer

class TimerInfo(val name: String, val durationSec: Int) {
    // A zero duration stands for the "disable" option
    val isFinished: Boolean get() = durationSec == 0

    /**
     * Compares both fields, like a data class, so options with the same name and duration are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimerInfo) return false
        if (name != other.name) return false
        if (durationSec != other.durationSec) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + durationSec
        return result
    }

    override fun toString(): String {
        return "TimerInfo(name=$name, durationSec=$durationSec)"
    }
}
