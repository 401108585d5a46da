/*
 * Serves programme-guide events per channel from a shared cache and loads only the time ranges the
 * cache lacks. loadChannelEvents works out the gaps, fetches them in parallel through the network
 * interactor, stores each result and then reads back the chunk holding the start time.
 * observeCurrentEvents and observeEventsAt turn cached chunks into a ContentState per channel and
 * ask cacheFetcher to load channels not yet covered.
 */
package com.talnemex.v3.entities.events

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.tv.guide.core.ChannelEventCache
import com.talnemex.tv.guide.core.EventsCacheFetcher
import com.talnemex.tv.guide.core.model.EventsParams
import com.talnemex.tv.guide.core.model.Interval
import com.talnemex.tv.guide.core.model.IntervalWithEvents
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.TvLogger
import com.talnemex.v3.interactors.guide.NetworkGuideInteractor
import com.talnemex.v3.items.ContentState
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.RawEventItem
import rx.Observable
import rx.Single
import rx.functions.FuncN
import java.util.Date
import java.util.concurrent.TimeUnit

object EventsManager {

    private val eventsInteractor = NetworkGuideInteractor()

    private val ntp = Ntp.getInstance(TvApplication.instance)

    val cache = ChannelEventCache<RawEventItem>(RawEventItem::startAt, RawEventItem::endAt)

    // fetches events from pastDays before today up to futureDays after today
    val cacheFetcher = EventsCacheFetcher(
            eventsInteractor,
            cache,
            minTime   = Day.forDate(Date()).plusDays(-ConfigLoader.currentConfig.epgPageDaysBackward).startAt.time,
            maxTime   = Day.forDate(Date()).plusDays(ConfigLoader.currentConfig.epgPageDaysForward).endAt.time
    )

    /**
     * Walks the sorted loaded intervals and records each gap before the next one starts. For
     * example, with 10–12 and 14–16 loaded, asking for 9–18 gives 9–10, 12–14 and 16–18.
     */
    private fun computeMissingIntervals(channelId: String, from: Date, to: Date) : List<Interval> {

        val intervals = cache.getLoadedIntervals(channelId).sortedBy { it.start }
        val result    = mutableListOf<Interval>()

        // calc missing gap (from, .. ) (.. , to)

        var currentValue = from

        intervals.forEach {
            if (currentValue.before(it.start)) result += Interval(currentValue, it.start)
            currentValue = it.end
        }

        // fill missing last interval
        if (currentValue.before(to)) result += Interval(currentValue, to)

        return result
    }

    /**
     * Returns Loading when no chunk covers the time. Returns Loaded with the first event active at
     * that time, or Idle when the chunk covers the time but holds no event there.
     */
    private fun searchEventAt(intervalWithEvents: IntervalWithEvents<RawEventItem>?, time: Long) : ContentState {

        if (intervalWithEvents?.interval == null || !intervalWithEvents.interval!!.containsMillis(time)) {
            return ContentState.Loading
        }

        val item = intervalWithEvents.events.firstOrNull { isEventActiveAt(it, time) }

        return item?.let { ContentState.Loaded(it) } ?: ContentState.Idle
    }

    /**
     * Both ends are inclusive, so where one event ends as the next begins, the one earlier in the
     * chunk wins.
     */
    private fun isEventActiveAt(event: RawEventItem, time: Long) = event.startAt.time <= time && event.endAt.time >= time

    fun loadChannelEvents(channelId: String, from: Date, to: Date) : Single<List<RawEventItem>> {

        // Thrown at call time, before any Single exists, so subscribers never see this error.
        if (to < from) {
            throw IllegalArgumentException("'to' should be greater or equal 'from'")
        }

        // fromCallable defers the gap computation to subscription, so it sees the cache as it is
        // at that moment.
        return  Single.fromCallable {
                    computeMissingIntervals(channelId, from, to)

                }.flatMap {

                    intervalsToLoad ->

                    TvLogger.logDebug(EventsManager, "loading all channel events ${intervalsToLoad}")

                    val list = intervalsToLoad.map { interval ->

                        eventsInteractor
                                .execute(EventsParams(interval.start, interval.end, channelId))
                                .map {
                                    rawEvents -> IntervalWithEvents(interval, rawEvents)
                                 }
                    }

                    // With nothing to fetch, a placeholder is emitted so the cache reads below
                    // still run.
                    if (list.isEmpty())
                        Single.just(Unit)
                    else
                        Single.zip(list,  FuncN {
                                    ar -> ar.forEach {
                                            val chunk = it as IntervalWithEvents<RawEventItem>
                                            cache.storeChannelEvents(channelId, chunk.interval, chunk.events)
                                    }
                        })
                    }
                .map {
                    // Reads only the chunk holding from. The filter then keeps events that overlap
                    // the range and drops those that only touch its edges.
                    cache.getChunkAt(channelId, from)?.events ?: listOf()
                }
                .map {
                    it.filter { it.startAt.before(to) && it.endAt.after(from) }
                }
    }

    fun observeCurrentEvents(channelsIds: List<String>): Observable<Map<String, ContentState>> {
        return if (channelsIds.isEmpty())
            Observable.just(emptyMap<String, ContentState>())
        else
            Observable.interval(0, 1, TimeUnit.MINUTES)
                .switchMap {
                    val time = Date(ntp.currentTimeMillis())
                    observeEventsAt(channelsIds, time)
                }
    }

    fun observeEventsAt(channelsIds: List<String>, time: Date): Observable<Map<String, ContentState>> =
            cache
                    .observeChannelEvents(channelsIds, time)
                    .map {
                        it.entries.associateBy ({ entry -> entry.key}, { entry -> searchEventAt(entry.value, time.time) }) }
                    .doOnNext {

                        // channels without a loaded interval covering the time
                        val needToLoadChannelIds = channelsIds.filter { id ->

                            val state = it[id]

                            state == null ||
                            state == ContentState.Loading
                        }

                        if (needToLoadChannelIds.isNotEmpty()) {
                            TvLogger.logDebug(EventsManager, "fetching channels current events")
                            cacheFetcher.load(needToLoadChannelIds, time)
                        }
                    }
}
