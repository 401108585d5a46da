/*
 * A featured item whose object key becomes type; images may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class TopMatchDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>?,
    @SerializedName("object")
    val type: String
)
