/*
 * Carries two Gson-mapped flags, read from parental_control and security_pin.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class SecuritySettingsDto(
    @SerializedName("parental_control")
    val parentalControlEnabled: Boolean,
    @SerializedName("security_pin")
    val pinEnabled: Boolean
)
