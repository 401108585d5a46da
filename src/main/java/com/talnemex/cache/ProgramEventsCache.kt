/*
 * Loads the events of one program on one channel, keyed by channel and program id. Network info,
 * the channel's blackouts and channel details are combined first. The region uid is then used for
 * the events request, and the channel data is folded into each item. The items are returned sorted
 * by start time.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.entities.NetworkInfoCache
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date

object ProgramEventsCache :
    LastLoadedItemCache<List<ProgramEventItem>, ProgramEventsCache.ProgramEventsKey>() {
    private val ntpClient = Ntp.getInstance(TvApplication.instance)

    data class ProgramEventsKey(val channelId: String, val programId: String) {
        override fun toString() = "Id(channelId=$channelId, programId=$programId)"
    }

    override fun loadItem(id: ProgramEventsKey): Single<List<ProgramEventItem>> {
        val blackoutsLoader = BlackoutsCache.getChannelBlackouts(id.channelId)
        val channelLoader = ChannelsDetailsCache.getChannelDetails2(id.channelId)

        // The zip combiner returns a Single rather than a list, which is why the trailing flatMap
        // flattens it.
        return Single.zip(
            NetworkInfoCache.getNetworkInfo(),
            blackoutsLoader,
            channelLoader,
            { networkInfo, channelBlackouts, channel ->
                Api().getProgramEvents(id.programId, id.channelId, networkInfo.regionUid).map { list ->
                    val dateNow = Date(ntpClient.currentTimeMillis())
                    // One NTP timestamp is taken per response, so every item is built against the
                    // same current time; sorting is ascending by start millis.
                    list.map { dto ->
                        ProgramEventItem.fromDto(
                            dto,
                            channelBlackouts,
                            channel.info.catchupPeriod,
                            channel.info.name,
                            channel.info.logo,
                            dateNow
                        )
                    }.sortedBy { it.startTime.time }
                }
            })
            .flatMap { it }
    }
}
