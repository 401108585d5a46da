/*
 * Holds a coordinate pair and a string naming where it came from.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

/**
 * Gson writes locationSource under the key location_source.
 */
data class Position(
    private val latitude: Double,
    private val longitude: Double,
    @SerializedName("location_source")
    private val locationSource: String
)
