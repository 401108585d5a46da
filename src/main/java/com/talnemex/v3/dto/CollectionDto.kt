package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.features.filters.dto.CollectionFiltersGroupDto

/**
 * type is the collection kind, e.g. movies_collection or channels_logo_collection.
 */
class CollectionDto(
    val id: String,
    val slug: String,
    val name: String,
    val type: String,
    @SerializedName("search_filters_group")
    val searchFilters: CollectionFiltersGroupDto?,
    @SerializedName("update_interval")
    val updateIntervalSec: Int?
)
