/*
 * Brief audioshow record; its description is read from alt_description and may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortAudioshowDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("alt_description")
    val description: String?,
    val images: List<ImageDto>,
    val markers: List<String>?
)
