/*
 * Loads match details by id for LastLoadedItemCache and turns the API's DTO into a
 * MatchDetailsItem stamped with the current NTP time. If the DTO's event names a channel, that
 * channel's details and blackout intervals are fetched from ChannelsDetailsCache and
 * BlackoutsCache and zipped with the DTO. Otherwise the item is built from the DTO alone.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.MatchDetailsItem
import rx.functions.Func1
import rx.functions.Func2
import rx.Single
import java.util.Date

object MatchDetailsCache : LastLoadedItemCache<MatchDetailsItem, String>() {
    private val api = Api()
    /**
     * Read each time an item is built, so the stamp marks when mapping finished, not when the
     * request started.
     */
    private val ntp = Ntp.getInstance(TvApplication.instance)

    override fun loadItem(id: String): Single<MatchDetailsItem> {
        return api.getMatchDetails(id).flatMap(MatchDetailsMapper)
    }

    /**
     * Maps one match DTO to a Single of the item rather than to the item itself, because the channel
     * case needs two more loads first.
     */
    private object MatchDetailsMapper : Func1<MatchDetailsDto, Single<out MatchDetailsItem>> {
        override fun call(dto: MatchDetailsDto): Single<out MatchDetailsItem> {
            // A null event and a null channelId both lead to the plain branch, which has no
            // blackouts or channel data.
            val channelId = dto.event?.channelId
            return if (channelId != null) {
                Single.zip(
                    ChannelsDetailsCache.getChannelDetails2(channelId),
                    BlackoutsCache.getChannelBlackouts(channelId),
                    MatchDetailsCombiner(dto)
                )
            } else {
                Single.just(MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis())))
            }
        }

        private class MatchDetailsCombiner(
            private val dto: MatchDetailsDto
        ) : Func2<ChannelDetailsItem, List<TimeInterval>, MatchDetailsItem> {
            override fun call(channel: ChannelDetailsItem, blackouts: List<TimeInterval>): MatchDetailsItem {
                // Runs only after both zipped loads succeed. If either fails, zip emits that error
                // and no item is built.
                return MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis()), blackouts, channel)
            }
        }
    }
}
