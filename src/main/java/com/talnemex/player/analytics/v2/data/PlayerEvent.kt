/*
 * Models one player analytics event as a record that Gson serializes, with Position, TimeSpent and
 * Telephony nested as JSON objects.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps most properties to snake_case keys, so contentId becomes resource_uid.
 * Properties without the annotation, such as bandwidth, position and telephony, keep their Kotlin
 * names as keys. Properties with defaults can be left out by Kotlin callers.
 */
data class PlayerEvent(
    @SerializedName("application_id")
    private val appId: String?,
    @SerializedName("application_version")
    private val appVersion: String,
    @SerializedName("user_type")
    private val userType: String?,
    @SerializedName("user_id")
    private val userId: String? = null,
    @SerializedName("device_id")
    private val deviceId: String,
    @SerializedName("device_os")
    private val deviceOs: String,
    @SerializedName("device_type")
    private val deviceType: String,
    @SerializedName("resource_uid")
    private val contentId: String?,
    @SerializedName("resource_type")
    private val contentType: String?,
    @SerializedName("application_session_id")
    private val appSessionId: String,
    @SerializedName("device_player_type")
    private val playerType: String? = null,
    @SerializedName("watch_session_id")
    private val watchSessionId: String? = null,
    @SerializedName("buffered_duration")
    private val bufferedDurationMs: Int? = null,
    private val bandwidth: Int? = null,
    @SerializedName("network_type")
    private val networkType: String? = null,
    private val position: Position? = null,
    @SerializedName("time_spent")
    private val timeSpent: TimeSpent? = null,
    val telephony: Telephony?
)
