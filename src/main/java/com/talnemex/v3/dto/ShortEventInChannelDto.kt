/*
 * Like ShortEventDto, but it refers to its channel only through an ItemWithId and carries no
 * images.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortEventInChannelDto(
    val id: String,
    val name: String,
    val channel: ItemWithId,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String
)
