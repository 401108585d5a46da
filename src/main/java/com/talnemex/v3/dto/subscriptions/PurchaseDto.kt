/*
 * Ties a status and an optional expiry string to the rent plan and the purchased resource, whose
 * JSON object key gives its type.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.ImageDto
import com.talnemex.v3.dto.ItemWithNameDto

/**
 * A TVOD or EST purchase. status is purchased (not started yet) or active.
 */
class PurchaseDto(
    val status: String,
    @SerializedName("expires_at")
    val expiresAt: String?,
    @SerializedName("rent_plan")
    val rentPlan: RentPlanDto?,
    val resource: ResourceDto?
) {
    /**
     * Only type, id and slug are required; number and series are optional.
     */
    class ResourceDto(
        @SerializedName("object")
        val type: String,
        val id: String,
        val slug: String,
        val name: String?,
        val number: Int?,
        val images: List<ImageDto>?,
        val genres: List<ItemWithNameDto>?,
        val series: SeriesDto?
    )

    /**
     * Short series data: an id, an optional name and images.
     */
    class SeriesDto(
        val id: String,
        val name: String?,
        val images: List<ImageDto>?
    )
}
