/*
 * A highlight clip with a title and images, tied to its match id.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MatchHighlightDto(
    val id: String,
    val title: String,
    val images: List<ImageDto>?,
    @SerializedName("match_id")
    val matchId: String
)
