/*
 * Provides a details stub for one movie, kept current with its favorite flag. The stub is fetched
 * from the Api through an RxSingleCache built once per interactor. Each favorite emission yields a
 * copy carrying the latest flag.
 */
package com.talnemex.v3.interactors.movies

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.items.MovieDetailsStubItem
import rx.Observable

class ObserveMovieDetailsStubInteractor(private val movieId: String) :
    SingleUseCase<MovieDetailsStubItem, UseCaseHelpers> {

    private val cache = RxSingleCache<MovieDetailsStubItem>(true) {
        Api().getMovieDetails(movieId)
            .map { MovieDetailsStubItem.fromDto(it) }
    }

    /**
     * Nothing is emitted until both the stub and a first favorite value have arrived.
     */
    override fun execute(params: UseCaseHelpers): Observable<MovieDetailsStubItem> {
        return Observable.combineLatest(
            cache.single.toObservable(),
            MoviesFavoritesManager.observeIsFavorite(movieId)
        ) { stub, isFavorite ->
            stub.copy(favorite = isFavorite)
        }
    }

}
