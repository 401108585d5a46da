/*
 * Gson model of an audioshow's details: texts, year, optional images, ratings, cast, countries and
 * genres, plus its list of playable parts. Several Kotlin names differ from the JSON keys, for
 * example production_year maps to year.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class AudioshowDetailsDto(
        val id: String,
        val slug: String,
        val name: String,
        val description: String?,
        @SerializedName("alt_description") val altDescription: String?,
        @SerializedName("production_year") val year: Int?,
        val parts: List<PartDto>,
        val images: List<ImageDto>?,
        @SerializedName("user_rating") val userRating: Float?,
        val ratings: List<RatingDto>?,
        @SerializedName("certification_ratings") val certificationRatings: List<CertificationRatingDto>?,
        @SerializedName("cast_members") val castMembers: List<CastMemberDto>?,
        val countries: List<ItemWithNameDto>?,
        val genres: List<ItemWithNameDto>?
) {
    /**
     * One playable part; durationSec holds the JSON duration in seconds, video_file supplies the
     * stream info, and the markers, distribution, download and storage fields may be absent.
     */
    class PartDto(
            val id: String,
            val slug: String,
            val markers: List<String>?,
            val name: String,
            val number: Int,
            @SerializedName("duration") val durationSec: Long,
            @SerializedName("video_file") val streamInfo: StreamInfoDto,
            val distribution: String?,
            val downloadable: Boolean?,
            @SerializedName("content_storage_time") val storageTime: Int?
    )
}
