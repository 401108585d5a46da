/*
 * Loads movie details by id for LastLoadedItemCache and maps the DTO to a MovieDetailsItem through
 * a stateless singleton mapper.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.items.MovieDetailsItem
import rx.functions.Func1
import rx.Single

object MovieDetailsCache : LastLoadedItemCache<MovieDetailsItem, String>() {
    override fun loadItem(id: String): Single<MovieDetailsItem> {
        // Creates a new Api for each load instead of keeping one in a field.
        return Api().getMovieDetails(id).map(MovieDetailsMapper)
    }

    private object MovieDetailsMapper : Func1<MovieDetailsDto, MovieDetailsItem> {
        override fun call(dto: MovieDetailsDto): MovieDetailsItem {
            return MovieDetailsItem.create(dto)
        }
    }
}
