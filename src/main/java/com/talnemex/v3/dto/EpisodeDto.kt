/*
 * An episode with its number, images, markers and stream; video_file maps to streamInfo and
 * content_storage_time maps to storageTimeInDays.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class EpisodeDto(
    val id: String,
    val slug: String,
    val name: String,
    val number: Int,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    val downloadable: Boolean?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    val distribution: String?,
    @SerializedName("content_storage_time")
    val storageTimeInDays: Int?
)
