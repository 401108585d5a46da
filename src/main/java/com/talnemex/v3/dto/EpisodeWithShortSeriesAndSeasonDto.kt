/*
 * An episode that carries its required season and series data; video_file maps to streamInfo and
 * content_storage_time maps to storageTime.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class EpisodeWithShortSeriesAndSeasonDto(
    val id: String,
    val slug: String,
    val name: String,
    val number: Int,
    val images: List<ImageDto>?,
    val season: SeasonNumberDto,
    val series: SeriesInEpisodeDto,
    val downloadable: Boolean?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    @SerializedName("content_storage_time")
    val storageTime: Int?
)
