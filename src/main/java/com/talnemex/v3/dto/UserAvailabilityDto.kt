/*
 * Reports an availability flag together with format and type strings, all of them required.
 */
package com.talnemex.v3.dto

class UserAvailabilityDto(
    val available: Boolean,
    val format: String,
    val type: String
)
