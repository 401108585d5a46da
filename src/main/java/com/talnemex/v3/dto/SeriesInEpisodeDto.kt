/*
 * Holds a subset of SeriesDetailsDto's fields, with the has_season flag mapped to
 * showSeasonHeaders.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class SeriesInEpisodeDto(
    val id: String,
    val name: String,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    @SerializedName("has_season")
    val showSeasonHeaders: Boolean
)
