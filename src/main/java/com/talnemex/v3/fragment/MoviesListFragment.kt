/*
 * Shows a filterable movie list by pairing the given predefined filters with a new
 * GetMoviesInteractor and the MOVIES content type.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.movies.GetMoviesInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

class MoviesListFragment : FilterableListFragment() {
    override fun createPresenter(predefinedFilters: ContentFilters) = FilterableListPresenter(
            predefinedFilters,
            GetMoviesInteractor(),
            ContentType.MOVIES
    )
}
