/*
 * A news item with a body, a publish time as a string, images and optional video from video_file.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class NewsDto(
    val id: String,
    val slug: String,
    val name: String,
    val body: String,
    @SerializedName("published_at")
    val publishedAt: String,
    val images: List<ImageDto>?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
)
