/*
 * Records watch progress for a typed resource: the percent watched from percents_watched, the
 * start and completion flags, and updated_at.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class WatchProgressDto(
    val id: String,
    @SerializedName("percents_watched")
    val percents: Int,
    val resource: TypedItemDto,
    @SerializedName("updated_at")
    val updatedAt: String,
    val started: Boolean,
    val completed: Boolean
)
