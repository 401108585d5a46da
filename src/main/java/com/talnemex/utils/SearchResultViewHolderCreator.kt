/*
 * Creates a SegmentViewHolder for search result segments. A tap on it opens the router screen that
 * matches the segment's type. The router is read from the registrar on each tap. Channel results
 * pass only the query, while the other types also pass the start and end dates.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.viewholders.SegmentViewHolder

class SearchResultViewHolderCreator(private val outer: VerticalGridAdapterRegistrar) :
    ((Unit, View) -> SegmentViewHolder<SearchResultSegmentItem>) {

    override fun invoke(u: Unit, v: View) = SegmentViewHolder<SearchResultSegmentItem>(v, outer.router) {
        // Types outside the five listed fall to the else branch and do nothing, so a type without
        // its own case here leads nowhere.
        when (it.type) {
            SearchResultSegmentItem.Type.CHANNELS -> outer.router.showChannelsSearchResult(it.query)
            SearchResultSegmentItem.Type.MOVIES -> outer.router.showMoviesSearchResult(
                it.query,
                it.startDate,
                it.endDate
            )
            SearchResultSegmentItem.Type.EVENTS -> outer.router.showEventsSearchResult(
                it.query,
                it.startDate,
                it.endDate
            )
            SearchResultSegmentItem.Type.SERIES -> outer.router.showSeriesSearchResult(
                it.query,
                it.startDate,
                it.endDate
            )
            SearchResultSegmentItem.Type.AUDIOSHOWS -> outer.router.showAudioShowsSearchResult(
                it.query,
                it.startDate,
                it.endDate
            )
            else -> Unit
        }
    }
}
