/*
 * Full movie data with renamed keys: the HTML description goes to descriptionHtml, duration
 * becomes durationSec, video_file becomes streamInfo, external_catalog becomes catalog and
 * content_storage_time becomes storageTime. Besides id, slug, name and the description, only
 * studios is declared non-null; every other field is optional.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * It has both language, a single value, and languages, a list.
 */
class MovieDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String,
    @SerializedName("original_name")
    val originalName: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("release_date")
    val releaseDate: String?,
    val genres: List<ItemWithNameDto>?,
    val countries: List<ItemWithNameDto>?,
    val language: ItemWithNameDto?,
    val languages: List<ItemWithNameDto>?,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val ratings: List<RatingDto>?,
    val images: List<ImageDto>?,
    val trailer: TrailerDto?,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    val markers: List<String>?,
    val distribution: String?,
    val downloadable: Boolean?,
    @SerializedName("duration")
    val durationSec: Long?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    @SerializedName("content_storage_time")
    val storageTime: Int?
)
