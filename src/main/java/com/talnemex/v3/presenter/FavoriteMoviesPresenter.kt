/*
 * Observes the favorite movie ids and, on each emission that differs from the previous one,
 * installs a new paginated loader that fetches movies by those ids.
 */
package com.talnemex.v3.presenter

import app.paging.presenter.ItemsPresenter as Paginated
import com.talnemex.mvp.tasks.toTask as toRxObservable
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.favorites.GetMoviesByIdsInteractor
import com.talnemex.v3.items.params.PaginatedByIdsParams

class FavoriteMoviesPresenter : ItemsListPresenter() {

    private var movieIds: List<String>? = null

    private fun requestMovies() {
        movieIds?.let {
            setListInteractor(
                Paginated(
                    GetMoviesByIdsInteractor(),
                    PaginatedByIdsParams(it)
                )
            )
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // A subscription is added on every attach. The comparison below skips an unchanged list,
        // so paging is not reset.
        addTask(MoviesFavoritesManager.observeFavorites().toRxObservable(onNext = {
            if (movieIds != it) {
                movieIds = it
                requestMovies()
            }
        }))
    }
}
