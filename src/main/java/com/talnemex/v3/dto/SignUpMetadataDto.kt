/*
 * Maps the allow_notifications key to a non-null sign-up flag.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class SignUpMetadataDto(
    @SerializedName("allow_notifications")
    val allowNotifications: Boolean
)
