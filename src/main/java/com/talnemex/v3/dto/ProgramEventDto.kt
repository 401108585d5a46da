/*
 * Describes one scheduled airing of a program on a channel, linked to both of them by channel_id
 * and program_id.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * startAt and endAt are kept as raw strings, and so are the season and episode numbers, so callers
 * must parse or compare them themselves.
 */
data class ProgramEventDto(
    val id: String,
    val name: String,
    val subtitle: String?,
    val images: List<ImageDto>?,
    val description: String?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("program_id")
    val programId: String,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("season_number")
    val seasonNumber: String?,
    @SerializedName("episode_number")
    val episodeNumber: String?
)
