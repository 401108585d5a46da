/*
 * Holds device token fields under snake_case names and exposes non-null versions of them: a null
 * string reads as empty, and the expiry defaults to 0.
 */
package com.talnemex.data.meta

data class DeviceToken(
    private val token_type: String? = null,
    private val device_token: String? = null,
    private val expires_in: Int = 0,
    private val refresh_token: String? = null
) {

    val deviceToken: String
        get() = device_token ?: ""

    val expiresIn: Int
        get() = expires_in

    val refreshToken: String
        get() = refresh_token ?: ""

    val tokenType: String
        get() = token_type ?: ""
}
