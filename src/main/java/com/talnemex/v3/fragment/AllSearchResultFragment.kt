/*
 * Supplies SearchResultsInteractor to the shared search-result base, reusing one instance per
 * fragment.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.SearchResultsInteractor

class AllSearchResultFragment : SearchResultFragmentBase() {
    private val interactor = SearchResultsInteractor()

    override fun createInteractor() = interactor
}
