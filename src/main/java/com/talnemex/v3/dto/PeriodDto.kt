package com.talnemex.v3.dto

/**
 * unit is days, months, years, hours, minutes or unlimited.
 */
class PeriodDto(
    val value: Int,
    val unit: String
)
