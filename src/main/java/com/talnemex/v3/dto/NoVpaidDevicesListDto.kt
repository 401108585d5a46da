package com.talnemex.v3.dto

/**
 * Models, manufacturers and device types on which VPAID ads are disabled.
 */
class NoVpaidDevicesListDto(
    val models: List<String>?,
    val manufacturers: List<String>?,
    val types: List<String>?
)
