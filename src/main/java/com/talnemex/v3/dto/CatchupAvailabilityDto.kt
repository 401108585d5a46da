/*
 * Whether catch-up is available for a channel, with an optional period.
 */
package com.talnemex.v3.dto

class CatchupAvailabilityDto(
    val available: Boolean,
    val period: PeriodDto?
)
