/*
 * Holds a set of days as a bit mask in weekdays, plus an except flag; Week names single days and
 * common groups.
 */
package com.talnemex.iot.data

@ExperimentalUnsignedTypes
data class DaysOfWeek(
    var weekdays: UByte = 0u,
    var except: Boolean = false
) {
    // Bit mask of days, Monday is the lowest bit
    enum class Week(private val key: Int) {
        /**
         * Groups are unions of the day bits: WEEKDAYS 0b0001_1111 is Monday to Friday, WEEKEND
         * 0b0110_0000 is Saturday and Sunday, so together they make ALL_WEEK.
         */
        ALL_WEEK(0b0111_1111u.toInt()),

        WEEKDAYS(0b0001_1111u.toInt()),
        WEEKEND(0b0110_0000u.toInt()),

        MONDAY(0b0000_0001u.toInt()),
        TUESDAY(0b0000_0010u.toInt()),
        WEDNESDAY(0b0000_0100u.toInt()),
        THURSDAY(0b0000_1000u.toInt()),
        FRIDAY(0b0001_0000u.toInt()),
        SATURDAY(0b0010_0000u.toInt()),
        SUNDAY(0b0100_0000u.toInt());

        companion object
    }
}
