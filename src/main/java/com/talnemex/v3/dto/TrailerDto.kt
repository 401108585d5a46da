/*
 * A trailer whose video_file object supplies a StreamInfoDto listing the allowed DRMs and
 * platforms.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class TrailerDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>,
    val type: String,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
)
