/*
 * Fetches raw guide events for one channel over a time range. It makes one API request per
 * calendar day in the range, using the region of the current network. The per-day results are
 * concatenated, then zipped with the channel's blackout intervals. Each event is then turned into
 * a RawEventItem, and events whose item creation yields null are dropped.
 */
package com.talnemex.v3.interactors.guide

import com.talnemex.api.Api
import com.talnemex.cache.BlackoutsCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.tv.guide.core.model.EventsParams
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.entities.NetworkInfoCache
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.RawEventItem
import rx.Single
import rx.functions.Func2
import rx.functions.FuncN

class NetworkGuideInteractor : ObservableUseCase<List<RawEventItem>, EventsParams> {

    /**
     * Joins the per-day results in argument order, which follows day order; each argument is cast
     * to an event list.
     */
    object EventsConcatenator : FuncN<List<ProgramEventDto>> {
        override fun call(vararg args: Any): List<ProgramEventDto> =
            mutableListOf<ProgramEventDto>().also { programEvents ->
                args.forEach { programEvents += it as List<ProgramEventDto> }
            }.toList()
    }

    /**
     * Events for which RawEventItem.create returns null are left out of the result.
     */
    object EventsBlackoutsZipper : Func2<List<ProgramEventDto>, List<TimeInterval>, List<RawEventItem>> {
        override fun call(events: List<ProgramEventDto>, intervals: List<TimeInterval>) =
            events.mapNotNull { RawEventItem.create(it, intervals) }
    }

    private val api = Api()

    override fun execute(params: EventsParams): Single<List<RawEventItem>> {
        // The range runs from the day of endsAfter to the day of startsBefore, so any event that
        // ends after the first bound and starts before the second falls on one of these days.
        val fromDay = Day.forDate(params.endsAfter)
        val toDay = Day.forDate(params.startsBefore)

        // Events are loaded day by day for the user's region and combined with the channel blackouts
        return Single.zip(
            NetworkInfoCache.getNetworkInfo().flatMap { current ->
                fromDay.intervalWith(toDay)
                    .toList()
                    .map { api.getEventsForDay(params.channelId, it.middleOfTheDay, current.regionUid) }
                    .let { Single.zip(it, EventsConcatenator) }
            },
            BlackoutsCache.getChannelBlackouts(params.channelId),
            EventsBlackoutsZipper
        )
    }
}
