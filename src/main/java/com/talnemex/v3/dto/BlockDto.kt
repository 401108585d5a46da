/*
 * Gson model of a page block whose type comes from the JSON key object. Each payload, such as
 * collection, card collection, search filters, competition, stage or channel slug, is nullable.
 * Only title is declared var, so it can be changed after parsing.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.features.filters.dto.CollectionFiltersGroupDto
import com.talnemex.v3.cardCollection.CardCollectionDto

class BlockDto(
        val id: String,
        var title: String,
        @SerializedName("object") val type: String,
        val collection: CollectionDto?,
        @SerializedName("card_collection") val cardCollection: CardCollectionDto?,
        @SerializedName("search_filters_group") val searchFilters: CollectionFiltersGroupDto?,
        @SerializedName("competition_id") val competitionId: String?,
        @SerializedName("channel_slug") val channelSlug: String?,
        @SerializedName("competition_stage_id") val stageId: String?,
        val metadata: BlockMetadataDto?
)
