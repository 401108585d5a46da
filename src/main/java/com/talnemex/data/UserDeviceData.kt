package com.talnemex.data

/**
 * A device linked to the user, with the registered device expanded.
 */
class UserDeviceData(
    val id: String,
    val device: DeviceData
)
