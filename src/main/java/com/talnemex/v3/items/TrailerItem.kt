/*
 * Builds a serializable trailer model from a trailer DTO and its parent movie or series. Both
 * factory paths feed into create.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ImageDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.dto.TrailerDto
import java.io.Serializable

data class TrailerItem(
    val id: String,
    val slug: String,
    val name: String,
    val preview: Image?,
    val allowedDrms: List<String>
) : Serializable {
    companion object {
        fun fromMovie(dto: TrailerDto, movie: MovieDetailsDto): TrailerItem =
            TrailerItem.create(dto, movie.slug, movie.images)

        fun fromSeries(dto: TrailerDto, series: SeriesDetailsDto): TrailerItem =
            TrailerItem.create(dto, series.slug, series.images)

        /**
         * The slug is taken from the parent, not the trailer. The preview comes from the trailer's
         * own images and falls back to the parent's images. A missing stream info gives an empty
         * DRM list.
         */
        fun create(dto: TrailerDto, parentSlug: String, images: List<ImageDto>?):
                TrailerItem = TrailerItem(
            dto.id,
            parentSlug,
            dto.name,
            Image.createPreview(dto.images) ?: Image.createPreview(images),
            dto.streamInfo?.drms ?: emptyList()
        )
    }
}
