/*
 * Describes a recommendation channel with an optional item limit and collection id. Implementing
 * Serializable lets it be stored or passed wherever Java serialization is used.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecommendationChannelDto(
    val id: String,
    val name: String?,
    val type: String,
    val images: List<ImageDto>?,
    @SerializedName("items_limit")
    val itemsLimit: Int?,
    @SerializedName("collection_id")
    val collectionId: String?
) : Serializable
