/*
 * Shows radio stations in a filterable list; the only thing it supplies is the presenter, which
 * pairs the given predefined filters with the station interactor and the radio content type.
 */
package com.talnemex.smartphone.radio

import com.talnemex.v3.fragment.FilterableListFragment
import com.talnemex.v3.interactors.radio.GetRadioStationsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

class RadioStationsFragment : FilterableListFragment() {
    override fun createPresenter(predefinedFilters: ContentFilters) =
        FilterableListPresenter(
            predefinedFilters,
            GetRadioStationsInteractor(),
            ContentType.RADIO_STATIONS
        )
}
