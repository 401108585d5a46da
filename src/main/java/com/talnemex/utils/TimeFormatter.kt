/*
 * Formats a count of seconds as [H:]mm:ss. Minutes and seconds are padded to two digits, and hours
 * are printed only when non-zero.
 */
package com.talnemex.utils

object TimeFormatter {
    private val timeBuilder = StringBuilder()

    /**
     * Returns time in human-readable format "[H:]mm:ss"
     */
    fun formatSeconds(timeInSec: Int): String {
        // For 3725, minutes is 62, hours 1, seconds 5 and min 2, which gives 1:02:05.
        val minutes = timeInSec / 60
        val hours = minutes / 60
        val seconds = timeInSec - minutes * 60
        val min = minutes - hours * 60

        timeBuilder.setLength(0)
        if (hours > 0) {
            timeBuilder.append(hours).append(':')
        }
        if (min < 10) {
            timeBuilder.append('0')
        }
        timeBuilder
            .append(min)
            .append(':')
            .apply {
                if (seconds < 10) {
                    timeBuilder.append('0')
                }
            }
            .append(seconds)
        return timeBuilder.toString()
    }
}
