/*
 * Maps API duration-unit codes to units, with an exact-match lookup that falls back to UNKNOWN for
 * null or unrecognized codes.
 */
package com.talnemex.v3.items

enum class PeriodUnit(val code: String) {
    DAYS("days"),
    MONTHS("months"),
    YEARS("years"),
    HOURS("hours"),
    MINUTES("minutes"),
    UNLIMITED("unlimited"),
    UNKNOWN("");

    companion object {
        fun fromCode(code: String?) = values().find { it.code == code } ?: UNKNOWN
    }
}
