/*
 * Supplies GetMoviesSearchResultInteractor to the search-result base, returning the same instance
 * on every call.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetMoviesSearchResultInteractor

class MoviesSearchResultFragment : SearchResultFragmentBase() {
    private val interactor = GetMoviesSearchResultInteractor()

    override fun createInteractor() = interactor
}
