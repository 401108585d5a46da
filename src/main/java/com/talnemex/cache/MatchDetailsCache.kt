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
import rx.g_2
import java.util.Date

object MatchDetailsCache : LastLoadedItemCache<MatchDetailsItem, String>() {
    private val api = Api()
    private val ntp = Ntp.getInstance(TvApplication.instanceLazy)

    override fun loadItem(id: String): g_2<MatchDetailsItem> {
        return api.getMatchDetails(id).k(MatchDetailsMapper)
    }

    /**
     * Maps one match DTO to a g_2 of the item rather than to the item itself, because the channel
     * case needs two more loads first.
     */
    private object MatchDetailsMapper : Func1<MatchDetailsDto, g_2<out MatchDetailsItem>> {
        override fun call(dto: MatchDetailsDto): g_2<out MatchDetailsItem> {
            // A match whose event has no channel id is built without channel details or blackouts;
            // only a match with a channel id loads both.
            val channelId = dto.event?.channelId
            return if (channelId != null) {
                g_2.L(
                    ChannelsDetailsCache.getChannelDetails2(channelId),
                    BlackoutsCache.getChannelBlackouts(channelId),
                    MatchDetailsCombiner(dto)
                )
            } else {
                g_2.q(MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis())))
            }
        }

        private class MatchDetailsCombiner(
            private val dto: MatchDetailsDto
        ) : Func2<ChannelDetailsItem, List<TimeInterval>, MatchDetailsItem> {
            override fun call(channel: ChannelDetailsItem, blackouts: List<TimeInterval>): MatchDetailsItem {
                // The date is read from ntp when channel details and blackouts are combined, not
                // when the DTO arrived.
                return MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis()), blackouts, channel)
            }
        }
    }
}
