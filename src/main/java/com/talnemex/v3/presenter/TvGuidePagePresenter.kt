/*
 * Rebuilds the guide's item source whenever the filters change. The filter presenter's callback
 * and the initial load both go through loadChannels, which hands the guide a new ItemsPresenter
 * for those filters.
 */
package com.talnemex.v3.presenter

import app.paging.presenter.ItemsPresenter
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.interactors.channels.GetChannelsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.ChannelsParams
import g.d.s.contracts.GuideDataSource

/**
 * The TV guide page: the guide itself and the channel filters that choose its channels.
 */
class TvGuidePagePresenter(predefinedFilters: ContentFilters) : MvpPresenter<GuideDataSource>() {
    private val guidePresenter = bindChildTo(TvGuidePresenter()) { guideLoader }

    val filterPresenter = bindChildTo(FilterPresenter(ContentType.CHANNELS, predefinedFilters) {
        loadChannels(it)
    }) { contract }

    /**
     * Placed after both children are declared, so guidePresenter already exists when the
     * predefined filters load.
     */
    init {
        loadChannels(predefinedFilters)
    }

    private fun loadChannels(filters: ContentFilters) {
        guidePresenter.setInteractor(ItemsPresenter(GetChannelsInteractor(), ChannelsParams(filters)))
    }
}
