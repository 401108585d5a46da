/*
 * Shows a filterable series list by pairing the given predefined filters with a new
 * GetSeriesInteractor and the SERIES content type.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.series.GetSeriesInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

class SeriesListFragment : FilterableListFragment() {
    override fun createPresenter(predefinedFilters: ContentFilters) = FilterableListPresenter(
            predefinedFilters,
            GetSeriesInteractor(),
            ContentType.SERIES
    )
}
