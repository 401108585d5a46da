/*
 * Modes for when in the day something applies, each with an integer key.
 */
package com.talnemex.iot.data

enum class TimeOfDay(private val key: Int) {
    ALL_DAY(0),

    TIME_SPECIFIED(1),
    TIME_INTERVAL(2),
    SUNRISE(3),
    SUNSET(4),
    SUNRISE_AND_SUNSET(5);

    companion object
}
