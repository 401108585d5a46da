/*
 * Keeps, per channel id, a start-ordered list of time chunks, each an interval with its events,
 * and publishes the channel id whenever that channel's chunks change. storeChannelEvents widens
 * the requested interval to cover the received events and merges it with every overlapping chunk
 * into one chunk. The merged chunk has deduplicated, start-sorted events. observeChannelEvents
 * emits once on subscription and again after each store for a watched channel, each time looking
 * up the chunk covering the given time per channel.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.model.Interval
import com.talnemex.tv.guide.core.model.IntervalWithEvents
import rx.Observable
import rx.functions.Func1
import rx.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class ChannelEventCache<TEvent : Identifiable>(
    val getEventStartTime: (TEvent) -> Date,
    private val getEventEndTime: (TEvent) -> Date
) {
    /**
     * Each value is replaced as a whole new list on every store, never edited in place.
     */
    private val eventsByChannel = ConcurrentHashMap<String, List<IntervalWithEvents<TEvent>>>()
    /**
     * Has no replay, so observers get current data only through the startWith seed.
     */
    private val changesSubject = PublishSubject.create<String>()

    private fun widenInterval(interval: Interval, events: List<TEvent>): Interval {
        // With no events the helpers yield null and the requested bound stays; a 10:00–12:00
        // request holding a 9:30–12:15 event becomes 9:30–12:15.
        val start = minOf(interval.start, EventTimes.minStartTime(events, getEventStartTime) ?: interval.start)
        val end = maxOf(interval.end, EventTimes.maxEndTime(events, getEventEndTime) ?: interval.end)
        return Interval(start, end)
    }

    private fun mergeEventChunk(
        list: List<IntervalWithEvents<TEvent>>,
        fallbackStart: Date,
        fallbackEnd: Date
    ): IntervalWithEvents<TEvent> {
        // The fallbacks apply only to an empty list; storeChannelEvents always passes at least the
        // new chunk.
        val startDate = list.minByOrNull { it.interval.start }?.interval?.start ?: fallbackStart
        val endDate = list.maxByOrNull { it.interval.end }?.interval?.end ?: fallbackEnd
        val interval = Interval(startDate, endDate)
        // Existing chunks precede the new chunk in the list, so on a duplicate id the already
        // stored copy is kept.
        val events = list.flatMap { it.events }
            .distinctBy { it.id }
            .sortedBy { getEventStartTime(it) }
        return IntervalWithEvents(interval, events)
    }

    // Index of the event running at selectedTime, otherwise of the event whose start or end is nearest to it.
    fun findEventIndexAt(events: List<TEvent>, selectedTime: Date): Int? {
        val indexedEvents = events.withIndex()
        // The first running event in list order wins; with none, the nearest boundary decides,
        // ties going to the earlier index, and an empty list gives null.
        val current = indexedEvents.firstOrNull { (_, event) ->
            getEventStartTime(event).time <= selectedTime.time && getEventEndTime(event).time > selectedTime.time
        } ?: indexedEvents.minByOrNull { (_, event) ->
            minOf(
                Math.abs(selectedTime.time - getEventStartTime(event).time),
                Math.abs(selectedTime.time - getEventEndTime(event).time)
            )
        }
        return current?.index
    }

    fun getChunkAt(
        id: String,
        time: Date
    ): IntervalWithEvents<TEvent>? = eventsByChannel[id]?.firstOrNull {
        // Chunks are sorted by start, so this returns the earliest-starting chunk whose interval
        // contains the time.
        it.interval.containsMillis(time.time)
    }

    fun getLoadedIntervals(channelId: String): List<Interval> =
        eventsByChannel[channelId]?.map { it.interval } ?: emptyList()

    fun observeEventsForChannels(channelsIds: List<String>, time: Date): Observable<Map<String, List<TEvent>>> =
        observeChannelEvents(channelsIds, time).map { IntervalEventsMapper.toEventLists(it) }

    fun observeChannelEvents(channelsIds: List<String>, time: Date): Observable<Map<String, IntervalWithEvents<TEvent>>> =
        changesSubject.onBackpressureLatest()
            .filter(ChannelIdFilter(channelsIds))
            .map(ChannelIdSink)
            .startWith(Unit)
            .map(
                object : Func1<Unit, Map<String, IntervalWithEvents<TEvent>>> {
                    override fun call(unit: Unit): Map<String, IntervalWithEvents<TEvent>> =
                        channelsIds.mapNotNull {
                            // Channels with no chunk covering the time are left out of the map.
                            getChunkAt(it, time)?.let { chunk -> it to chunk }
                        }.toMap()

                })

    fun storeChannelEvents(channelId: String, requestedInterval: Interval, receivedEvents: List<TEvent>) {
        val existing = eventsByChannel[channelId] ?: emptyList()
        val interval = widenInterval(requestedInterval, receivedEvents)
        val chunk = IntervalWithEvents(interval, receivedEvents)

        val overlapping = existing.filter { chunk.overlaps(it) }
        val toMerge = overlapping + chunk

        val merged = mergeEventChunk(toMerge, interval.start, interval.end)
        // The new chunk is not in existing, so this removes only the overlapping chunks.
        val updated = (existing - toMerge) + merged

        // Chunks are ordered by their start.
        eventsByChannel[channelId] = updated.sortedWith(Comparator { first, second ->
            compareValues(first.interval.start, second.interval.start)
        })

        // Emitted after the map update, so observers re-reading the map see the new chunk.
        changesSubject.onNext(channelId)
    }
}
