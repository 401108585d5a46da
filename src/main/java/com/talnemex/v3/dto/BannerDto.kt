/*
 * Gson model of a banner with an optional title, subtitle, deeplink, images and text position.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class BannerDto(
        val id: String,
        val title: String?,
        val subtitle: String?,
        val deeplink: String?,
        val images: List<ImageDto>?,
        @SerializedName("text_position") val textPosition: String?
)
