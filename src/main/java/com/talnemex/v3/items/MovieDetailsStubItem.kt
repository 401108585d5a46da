/*
 * Builds a movie details item from a DTO; fromDto leaves favorite at its default of null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.MovieDetailsDto

data class MovieDetailsStubItem(
    val favorite: Boolean? = null,
    val info: BaseVodInfo
) {
    companion object {
        fun fromDto(dto: MovieDetailsDto) = MovieDetailsStubItem(
            info = BaseVodInfo.fromMovieDetails(dto)
        )
    }
}
