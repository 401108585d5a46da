/*
 * Supplies channel programme lists to LastLoadedItemCache by passing the channel id to a single
 * ChannelEventsInteractor held for the object's lifetime.
 */
package com.talnemex.cache

import com.talnemex.v3.interactors.guide.ChannelEventsInteractor
import com.talnemex.v3.items.ProgramEventItem
import rx.Single

object ChannelProgramsCache : LastLoadedItemCache<List<ProgramEventItem>, String>() {
    private val interactor = ChannelEventsInteractor()

    override fun loadItem(channelId: String): Single<List<ProgramEventItem>> {
        return interactor.execute(channelId)
    }
}
