/*
 * Channel details with several keys renamed: description holds HTML, position becomes dvbPosition,
 * live_stream becomes streamInfo and live_preview becomes the preview image. Only id, slug and
 * name are non-null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ChannelDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String?,
    val images: List<ImageDto>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val distribution: String?,
    @SerializedName("position")
    val dvbPosition: Int?,
    @SerializedName("live_stream")
    val streamInfo: StreamInfoDto?
)
