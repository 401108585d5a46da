/*
 * Produces a stream of ContentDetailsState for a movie read from MovieDetailsCache by the id in
 * params. Once the movie is found, it combines the movie's availability, favorite flag, vote and
 * related movies of the same genres. A new state is emitted whenever any of these sources changes.
 */
package com.talnemex.v3.interactors.movies

import com.talnemex.cache.MovieDetailsCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.contract.ContentDetailsState
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.entities.MoviesVotesManager
import com.talnemex.v3.interactors.availability.AvailabilityInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import rx.Observable

class LastLoadedMovieDetailsInteractor : SingleUseCase<ContentDetailsState, String> {
    private val relatedInteractor = AvailabilityInteractor()
    private val moviesInteractor = GetMoviesInteractor()

    /**
     * Returns an empty set when the movie, its info or its genre list is null.
     */
    private fun extractGenres(movie: MovieDetailsItem?): Set<String> = movie?.info?.genreIds.orEmpty().toSet()

    override fun execute(params: String) = MovieDetailsCache.getItemById(params).flatMapObservable { movie ->
        val favoriteChecker = MoviesFavoritesManager.observeIsFavorite(movie.id)
        val availabilityInteractor = relatedInteractor.execute(movie.playableInfo)
        val voteChecker = MoviesVotesManager.observeVote(movie.id)
        // The related list starts as empty and falls back to empty on error. This lets
        // combineLatest emit before the related request finishes, and keep working if that request
        // fails.
        val loadRelated = moviesInteractor.load(PaginationWithFiltersParams(ContentFilters(genresIds = extractGenres(movie))))
            .toObservable().map { it.items }.onErrorReturn { emptyList() }.startWith(Observable.just(emptyList()))

        Observable.combineLatest(availabilityInteractor, favoriteChecker, loadRelated, voteChecker) { r, f, o, v ->
            ContentDetailsState(
                movie.copy(favorite = f),
                r,
                o,
                v
            )
        }
    }
}
