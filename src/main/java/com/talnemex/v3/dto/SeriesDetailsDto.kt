/*
 * Describes a full series as Gson reads it from JSON, with SerializedName mapping snake_case keys
 * and nested DTOs for seasons, images, ratings and catalog.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id, slug, name, descriptionHtml, seasons, showSeasonHeaders and studios are non-nullable;
 * every other field may be null. As a data class, instances compare field by field.
 */
data class SeriesDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?,
    @SerializedName("original_name")
    val originalName: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("user_rating")
    val userRating: Float?,
    val ratings: List<RatingDto>?,
    @SerializedName("release_date")
    val releaseDate: String?,
    val language: ItemWithNameDto?,
    val trailer: TrailerDto?,
    val seasons: List<SeasonDto>,
    @SerializedName("has_season")
    val showSeasonHeaders: Boolean,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    @SerializedName("content_storage_time")
    val storageTime: Int?,
    @SerializedName("external_deeplink")
    val deeplink: String?
)
