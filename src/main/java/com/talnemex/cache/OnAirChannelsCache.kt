/*
 * Loads the on-air channel list, using the favourite channel ids list as the cache key and passing
 * it to the interactor as startWithIds. The interactor instance is kept between loads and reused
 * only for the same favourite ids. The list in each result is mapped out of the interactor's
 * response.
 */
package com.talnemex.cache

import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.params.ChannelsParams
import rx.Single

object OnAirChannelsCache : LastLoadedItemCache<List<OnAirChannelItem>, List<String>>() {

    private var lastFavoriteIds: List<String>? = null
    private var cachedInteractor: GetOnAirChannelsInteractor? = null

    override fun loadItem(favoriteIds: List<String>): Single<List<OnAirChannelItem>> {
        // List equality compares contents in order, so ["a","b"] after ["a","b"] reuses the
        // interactor, while ["b","a"] creates a new one.
        return (if (cachedInteractor == null || lastFavoriteIds != favoriteIds) {
            GetOnAirChannelsInteractor()
        } else cachedInteractor!!)
            .also { lastFavoriteIds = favoriteIds }
            .also { cachedInteractor = it }
            .let { interactor ->
                interactor
                    .interact(createParams(favoriteIds))
                    .map { it.items }
            }
    }

    private fun createParams(favoriteIds: List<String>): ChannelsParams {
        return ChannelsParams(
            startWithIds = favoriteIds
        )
    }
}
