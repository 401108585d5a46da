/*
 * Connects a paged content list to its filter panel through two child presenters bound to the
 * view. When the filter presenter reports new filters, the list reloads through the chunk loader
 * with PaginationWithFiltersParams built from those filters. The first load uses the predefined
 * filters and runs in init, before any view attaches.
 */
package com.talnemex.v3.presenter

import com.talnemex.analytics.AnalyticsTracker
import app.paging.contract.ChunkLoader
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.FilterScreen2
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.PaginationWithFiltersParams

class FilterableListPresenter(
    predefinedFilter: ContentFilters,
    private val interactor: ChunkLoader<PaginationWithFiltersParams, *>,
    private val contentType: ContentType
) : MvpPresenter<FilterScreen2>() {

    private val listPresenter = bindChildTo(ItemsListPresenter()) { getFilterNavigation() }
    val filterPresenter = bindChildTo(FilterPresenter(contentType, predefinedFilter) {
        loadWithFilters(it)
    }) { getFilterState() }

    init {
        // This runs after both child properties are initialised, because they are declared above
        // the init block.
        loadWithFilters(predefinedFilter)
    }

    private fun loadWithFilters(filters: ContentFilters) {
        listPresenter.observeInteractor(
            interactor,
            PaginationWithFiltersParams(
                filter = filters
            )
        )
    }

    override fun onViewAttached() {
        // Only these five content types send an analytics event, and any other type sends nothing.
        // Tracking happens before super.onViewAttached, so it runs on every attach.
        when (contentType) {
            ContentType.MOVIES -> AnalyticsTracker.trackMovies()
            ContentType.SERIES -> AnalyticsTracker.trackSeries()
            ContentType.RADIO_STATIONS -> AnalyticsTracker.trackRadioStations()
            ContentType.AUDIOSHOWS -> AnalyticsTracker.trackRadioAudioShows()
            ContentType.PROGRAM_EVENTS -> AnalyticsTracker.trackProgramEvents()
            else -> Unit
        }
        super.onViewAttached()
    }
}
