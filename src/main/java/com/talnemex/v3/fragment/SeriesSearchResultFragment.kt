/*
 * Supplies GetSeriesSearchResultInteractor to the search-result base, returning the same instance
 * on every call.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetSeriesSearchResultInteractor

class SeriesSearchResultFragment : SearchResultFragmentBase() {
    private val interactor = GetSeriesSearchResultInteractor()

    override fun createInteractor() = interactor
}
