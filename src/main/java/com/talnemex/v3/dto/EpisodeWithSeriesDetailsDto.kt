/*
 * Wraps the full series details, with content_storage_time as storageTime.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class EpisodeWithSeriesDetailsDto(
    val series: SeriesDetailsDto,
    @SerializedName("content_storage_time")
    val storageTime: Int?
)
