/*
 * Carries the channel summary nested in ShortEventDto, where catchup availability and images may
 * be absent.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortEventChannelDto(
    val id: String,
    val name: String,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    val images: List<ImageDto>?
)
