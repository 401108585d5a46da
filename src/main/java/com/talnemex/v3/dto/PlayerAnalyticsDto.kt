/*
 * Holds a player analytics setup parsed by Gson: a target url, a reporting interval in seconds and
 * optional extra parameters. @SerializedName maps the snake_case JSON keys onto these property
 * names.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PlayerAnalyticsDto(
    val url: String,
    @SerializedName("interval")
    val intervalSec: Int,
    @SerializedName("additional_parameters")
    val params: AdditionalParameters?
) {
    /**
     * Every field here is nullable, so a key missing from the JSON still parses, leaving that
     * property null.
     */
    data class AdditionalParameters(
        @SerializedName("user_type")
        val userType: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("application_id")
        val applicationId: String?,
        @SerializedName("watch_session_id")
        val watchSessionId: String?,
        @SerializedName("resource_type")
        val resourceType: String?,
        @SerializedName("resource_uid")
        val resourceUid: String?
    )
}
