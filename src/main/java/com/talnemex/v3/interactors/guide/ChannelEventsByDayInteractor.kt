/*
 * Builds a channel's program guide as a list of days, each holding the events that overlap that
 * day. It reads the channel details from the cache and finds today from NTP time. From these it
 * derives a window of days around today and loads all events in that window with one request. It
 * then splits the events by day and turns each one into a display item using the channel's catchup
 * period, name and logo.
 */
package com.talnemex.v3.interactors.guide

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date
import java.util.concurrent.TimeUnit

class ChannelEventsByDayInteractor {
    private val ntp = Ntp.getInstance(TvApplication.instance)

    fun observeEventsByDay(channelId: String, daysBefore: Int? = null, daysAfter: Int? =  null): Single<List<EventsByDay>> {
        return ChannelsDetailsCache
            .getChannelDetails2(channelId)
            .flatMap { channelDetails ->
                val today = Day.forDate(Date(ntp.currentTimeMillis()))
                // An explicit daysAfter wins; otherwise the configured forward page size is used.
                val after = daysAfter ?: ConfigLoader.currentConfig.epgPageDaysForward
                val configDaysBefore = ConfigLoader.currentConfig.epgPageDaysBackward
                // The catchup period is used only within hourRange and never below the configured default
                val before =
                    daysBefore ?: maxOf(channelDetails.info.catchupPeriod?.getDurationIn(TimeUnit.DAYS)?.toInt()
                        ?.takeIf { it in hourRange }
                        ?: configDaysBefore, configDaysBefore)
                // For example, before 7 and after 2 give the days from today minus 7 through today
                // plus 2, which is ten days; the first day's start and the last day's end bound
                // the single events request.
                val interval =
                    today.plusDays(-before).intervalWith(today.plusDays(after))
                EventsManager
                    .loadChannelEvents(channelDetails.id, interval.start.startAt, interval.endInclusive.endAt)
                    .map { events ->
                        interval.map { day ->
                            val currentDate = Date(ntp.currentTimeMillis())
                            EventsByDay(day = day,
                                events = events.filter { it.startAt.before(day.endAt) && it.endAt.after(day.startAt) }
                                    .map {
                                        ProgramEventItem.fromRaw(
                                            it,
                                            channelDetails.info.catchupPeriod,
                                            channelDetails.info.name,
                                            channelDetails.info.logo,
                                            currentDate
                                        )
                                    })
                        }
                    }
            }
    }

    companion object {
        private val hourRange = 0..21
    }
}
