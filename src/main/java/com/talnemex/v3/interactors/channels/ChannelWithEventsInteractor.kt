/*
 * Builds a single "current program" line for one channel. interact first gets the channel details
 * from ChannelsDetailsCache. It then reads the NTP-based clock and asks observeCurrentEvent for
 * the event airing at that moment. The channel, the event and the block title are packed into one
 * CurrentProgramLineItem. Only the first emitted event is used, so the result is a snapshot and
 * does not follow later schedule changes.
 */
package com.talnemex.v3.interactors.channels

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.ContentState
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.items.RawEventItem
import java.util.Date
import rx.Observable
import rx.Single

class ChannelWithEventsInteractor : ObservableUseCase<CurrentProgramLineItem, ChannelWithEventsInteractor.Params> {
    data class Params(val channelId: String, val blockTitle: String)

    private val ntp = Ntp.getInstance(TvApplication.instance)

    override fun interact(params: Params): Single<CurrentProgramLineItem> {
        return ChannelsDetailsCache.getChannelDetails2(params.channelId).flatMap { channel ->
            observeCurrentEvent(channel.id, Date(ntp.currentTimeMillis()))
                .map { event ->
                    CurrentProgramLineItem(
                        title = params.blockTitle,
                        channelItem = channel,
                        eventItem = event
                    )
                }
                .first()
                .toSingle()
        }
    }

    private fun observeCurrentEvent(channelId: String, date: Date): Observable<RawEventItem?> {
        // Any state other than ContentState.Loaded, or a missing channel key, becomes null, and
        // the line item is then built without an event.
        return EventsManager.observeEventsAt(listOf(channelId), date)
            .map { map -> (map[channelId] as? ContentState.Loaded)?.event }
    }
}
