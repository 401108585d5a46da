/*
 * Builds an EventDetailsItem for a single event id. The event is fetched first because its channel
 * and program ids drive the other lookups. Channel details, the program from ProgramCache and the
 * channel's blackouts are then zipped together. The event item is built with NTP time and wrapped
 * with three empty lists, the program, playable info derived from channel and event, and the
 * channel's playable info.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date

object ShortEventDetailsCache :
    LastLoadedItemCache<EventDetailsItem, String>() {
    private val api = Api()
    private val ntpClient = Ntp.getInstance(TvApplication.instance)

    override fun loadItem(id: String): Single<EventDetailsItem> {
        return api.getProgramEvent(id).flatMap { eventDto ->
            val channelLoader = ChannelsDetailsCache.getChannelDetails2(eventDto.channelId)
            val blackoutsLoader = BlackoutsCache.getChannelBlackouts(eventDto.channelId)
            // Keyed by the event's programId.
            val seriesLoader = ProgramCache.getItemById(eventDto.programId)
            return@flatMap Single.zip(
                channelLoader,
                seriesLoader,
                blackoutsLoader,
                { channel, series, blackouts ->
                    val time = ntpClient.currentTimeMillis()
                    val dateNow = Date(time)
                    val event = ProgramEventItem.fromDto(
                        eventDto,
                        blackouts,
                        channel.info.catchupPeriod,
                        channel.info.name,
                        channel.info.logo,
                        dateNow
                    )

                    // The three lists are always empty here.
                    EventDetailsItem(
                        event, emptyList(), emptyList(), emptyList(),
                        series
                        , PlayableContentInfo.fromChannelEvent(channel, event)
                        , channel.playableInfo
                    )
                })
        }
    }
}
