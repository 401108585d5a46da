/*
 * Holds a compact channel record parsed by Gson, mapping the live_preview, catchup_availability
 * and position keys onto preview, catchupAvailability and dvbPosition.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class ShortChannelDto(
    val id: String,
    val slug: String,
    val name: String,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    @SerializedName("position")
    val dvbPosition: Int?
)
