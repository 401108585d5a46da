/*
 * Loads one movie's details and changes its favorite status. Once a view attaches, it subscribes
 * to the details interactor for the movie id and caches each delivered item before passing it to
 * the view. Both user actions call MoviesFavoritesManager and bind the resulting task to the
 * presenter's lifetime.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.movies.ObserveMovieDetailsStubInteractor
import com.talnemex.v3.items.MovieDetailsStubItem

class MovieDetailsStubPresenter(private val movieId: String) : MvpPresenter<MovieDetailsStubDisplay>(), MovieDetailsStubPresenterView {
    private val detailsInteractor = ObserveMovieDetailsStubInteractor(movieId)

    /**
     * Holds the latest delivered item; it stays null until the first success.
     */
    private var currentState: MovieDetailsStubItem? = null

    override fun onViewAttached() {
        super.onViewAttached()
        detailsInteractor.toTaskWithResultNoParams(
                onSuccess = {
                    currentState = it
                    view?.showMovieDetails(it)
                }
        ).bind()
    }

    override fun onRetry() {
        // Removes the movie from favorites.
        MoviesFavoritesManager.removeFromFavorites(movieId).toRxCompletable().bind()
    }

    override fun onPlayClick() {
        // Adds the movie to favorites with its name. If no details have arrived yet, the name sent
        // is null.
        MoviesFavoritesManager.addToFavorites(movieId, currentState?.info?.name).toRxCompletable().bind()
    }
}
