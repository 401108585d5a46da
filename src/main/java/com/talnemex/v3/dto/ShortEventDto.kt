/*
 * Describes a programme event with its full channel summary, keeping the start_at and end_at times
 * as raw strings.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortEventDto(
    val id: String,
    val name: String,
    val channel: ShortEventChannelDto,
    val images: List<ImageDto>?,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String
)
