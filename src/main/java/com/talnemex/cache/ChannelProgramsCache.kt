package com.talnemex.cache

import com.talnemex.v3.interactors.guide.ChannelEventsInteractor
import com.talnemex.v3.items.ProgramEventItem
import rx.g_2

object ChannelProgramsCache : LastLoadedItemCache<List<ProgramEventItem>, String>() {
    private val interactor = ChannelEventsInteractor()

    /**
     * Keyed by channel id; the interactor's events are handed on without any mapping.
     */
    override fun loadItem(channelId: String): g_2<List<ProgramEventItem>> {
        return interactor.observeEvents(channelId)
    }
}
