/*
 * Coordinates a channels page whose two lists and filter panel are child presenters bound to parts
 * of FilterScreenHolder. A filter change from FilterPresenter, or a changed list of favorite ids
 * fetched on attach, builds one ChannelsParams and feeds it to both list presenters. One list uses
 * GetChannelsInteractor and the other GetOnAirChannelsInteractor. Nothing loads until the favorite
 * ids have arrived.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.FilterScreenHolder
import com.talnemex.v3.interactors.channels.GetChannelsInteractor
import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.interactors.favorites.GetFavoriteIdsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.ChannelsParams

class ChannelsPagePresenter(predefinedFilter: ContentFilters) : MvpPresenter<FilterScreenHolder>() {
    private val channelsPresenter = ItemsListPresenter()
    private val currentEpgPresenter = ItemsListPresenter()
    private val favoritesInteractor = GetFavoriteIdsInteractor()
    var filters: ContentFilters = predefinedFilter
        private set

    init {
        bindChildTo(channelsPresenter) {
            getFirstFilterNavigation()
        }

        bindChildTo(currentEpgPresenter) {
            getSecondFilterNavigation()
        }

        bindChildTo(FilterPresenter(ContentType.CHANNELS, predefinedFilter) {
            setFilters(it)
        }) {
            getFilter()
        }

        // channelIds is still null here, so this call only records the filter; loading waits for
        // the favorite ids.
        setFilters(predefinedFilter)
    }

    private var channelIds: List<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // Ids are fetched on every attach, but the lists reload only when the new list is not
        // equal to the last one, so reattaching with unchanged favorites keeps the current
        // results.
        runTask(favoritesInteractor.toTaskWithResultNoParams(onSuccess = { ids ->
            if (channelIds != ids) {
                channelIds = ids
                loadChannels()
            }
        }))
    }

    private fun setFilters(filters: ContentFilters) {
        this.filters = filters
        loadChannels()
    }

    // Channels are loaded only once the favorite ids are known.
    private fun loadChannels() {
        channelIds?.let { ids ->
            ChannelsParams(filters, ids).let {
                // Both lists get the same params object, so they always reflect the same filter
                // and favorites.
                channelsPresenter.observeInteractor(GetChannelsInteractor(), it)
                currentEpgPresenter.observeInteractor(GetOnAirChannelsInteractor(), it)
            }
        }
    }
}
