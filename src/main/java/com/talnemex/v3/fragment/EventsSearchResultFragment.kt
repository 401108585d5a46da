/*
 * Event search results screen: it supplies GetEventsSearchResultInteractor and inherits all other
 * behavior from SearchResultFragmentBase.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetEventsSearchResultInteractor

class EventsSearchResultFragment : SearchResultFragmentBase() {
    override fun createInteractor() = GetEventsSearchResultInteractor()
}
