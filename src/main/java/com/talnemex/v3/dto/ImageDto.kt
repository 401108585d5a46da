package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * url is a template with {width}, {height} and {crop}; width and height are the original size.
 */
class ImageDto(
    val type: String?,
    @SerializedName("url_template")
    val url: String?,
    @SerializedName("original_width")
    val width: Int?,
    @SerializedName("original_height")
    val height: Int?
) : Serializable
