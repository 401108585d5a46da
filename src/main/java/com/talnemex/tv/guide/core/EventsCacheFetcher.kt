/*
 * Works out which time ranges of events each channel still lacks around a chosen time, fetches
 * them in one zipped request and stores them in a ChannelEventCache. load records the latest
 * channels and time and starts work only when no request is in flight. After a success the results
 * are stored and the same check runs again, so loading goes on until nothing near the time is
 * missing. Ranges are clamped to minTime..maxTime and cut to at most one chunkDuration window. An
 * error only clears the busy flag.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeSingleBy
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.tv.guide.core.model.EventsParams
import com.talnemex.tv.guide.core.model.Interval
import rx.Single
import rx.Subscription
import rx.functions.Func1
import rx.functions.FuncN
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

public class EventsCacheFetcher<TRawEvent : Identifiable>(
    private val getEvents: ObservableUseCase<List<TRawEvent>, EventsParams>,
    private val cache: ChannelEventCache<TRawEvent>,
    private val minTime: Long,
    private val maxTime: Long
) {
    /**
     * Twelve hours in milliseconds, the widest range alignInterval hands to one fetch.
     */
    private val chunkDuration = TimeUnit.HOURS.toMillis(12)
    /**
     * A neighbouring chunk is requested when fewer than this many events lie on either side of the
     * current event in its chunk.
     */
    private val minEventsHalfChunk = 2

    private var time: Date? = null
    private var channelIds: List<String>? = null
    /**
     * Non-null while a request is in flight; loadIfIdle treats it as the busy flag.
     */
    private var subscription: Subscription? = null

    public fun load(channelsIds: List<String>, time: Date) {
        // A call made while busy still counts, because the reload after a success reads these
        // fields again.
        this.time = time
        this.channelIds = channelsIds
        loadIfIdle()
    }

    private fun clampTime(time: Date) = max(min(time.time, maxTime), minTime)

    /**
     * Example: time 10:00, gap 00:00 to 48:00 after clamping, width 48h. end - time is 38h, which
     * is not under 12h. time - start is 10h, so the result is 00:00 to 12:00.
     */
    private fun alignInterval(time: Date, interval: Interval): Interval? {
        val timeMs = time.time
        val start = clampTime(interval.start)
        val end = clampTime(interval.end)
        val width = end - start
        return when {
            // The gap is empty or inverted after clamping, for example when it lies wholly outside
            // minTime..maxTime, so nothing is fetched.
            width <= 0 -> null
            // if interval is narrower than chunk size then just return it
            width <= chunkDuration -> Interval(start, end)
            // if interval is cut from right then move it to the left
            end - timeMs < chunkDuration -> Interval(end - chunkDuration, end)
            // if interval is cut from left then move it to the right
            timeMs - start < chunkDuration -> Interval(start, start + chunkDuration)
            // otherwise center it
            else -> Interval(timeMs - chunkDuration / 2, timeMs + chunkDuration / 2)
        }
    }

    /**
     * Returns the unloaded gap around time. It runs from the latest loaded end before time to the
     * earliest loaded start after it, with Date(0) or Date(Long.MAX_VALUE) when a side has none.
     * alignInterval then cuts this possibly unbounded gap down.
     */
    private fun findCoveringInterval(channelId: String, time: Date): Interval? {
        val intervals = cache.getLoadedIntervals(channelId)
        // if time already covered then return no interval
        if (intervals.any { it.containsDate(time) }) return null

        val prevLoadedTime = intervals.filter { it.end < time }.maxByOrNull { it.end }?.end ?: Date(0L)
        val nextLoadedTime = intervals.filter { it.start > time }.minByOrNull { it.start }?.start ?: Date(Long.MAX_VALUE)

        return if (prevLoadedTime < nextLoadedTime) return Interval(prevLoadedTime, nextLoadedTime) else null
    }

    // requests the neighbouring chunk when time is close to either end of the loaded one
    private fun findEdgeInterval(channelId: String, time: Date): Interval? {
        val chunk = cache.getChunkAt(channelId, time) ?: return null
        // There is no chunk or no event at time, so there is nothing to extend.
        val index = cache.findEventIndexAt(chunk.events, time)?.toInt() ?: return null
        return when {
            // With 10 events, index 1 asks for the previous chunk. Index 8 leaves 10-8-1=1 event
            // after it, so the next chunk is asked for instead.
            index < minEventsHalfChunk -> Interval(chunk.interval.start.time - chunkDuration, chunk.interval.start.time)
            chunk.events.size - index - 1 < minEventsHalfChunk -> Interval(chunk.interval.end.time, chunk.interval.end.time + chunkDuration)
            else -> null
        }
    }

    private data class LoadedInterval<TEvent>(
        val channelId: String,
        val interval: Interval,
        val events: List<TEvent>
    )

    // keeps only the zipped results that are loaded intervals
    private class LoadedIntervalCollector<TEvent> : FuncN<List<LoadedInterval<TEvent>>> {
        /**
         * The cast is unchecked because of erasure; zip arguments that are not LoadedInterval are
         * dropped.
         */
        @Suppress("UNCHECKED_CAST")
        override fun call(vararg args: Any?): List<LoadedInterval<TEvent>> = args.asList().mapNotNull { it as? LoadedInterval<TEvent> }
    }

    private class LoadedIntervalMapper<TRawEvent>(
        private val channelId: String,
        private val interval: Interval
    ) : Func1<List<TRawEvent>, LoadedInterval<TRawEvent>> {
        override fun call(t: List<TRawEvent>) = LoadedInterval(channelId, interval, t)
    }

    private fun fetchEvents(channelId: String, interval: Interval): Single<LoadedInterval<TRawEvent>> =
        getEvents.interact(EventsParams(interval.start, interval.end, channelId)).map(LoadedIntervalMapper(channelId, interval))

    /**
     * Returns null before load is first called or when no channel needs anything. Otherwise it
     * builds one Single per channel, preferring a covering gap over an edge extension, and zips
     * them into a single list.
     */
    private fun buildLoadRequest() = channelIds?.let { ids ->
        time?.let { time ->
            ids.mapNotNull { channelId ->
                (findCoveringInterval(channelId, time)
                    ?: findEdgeInterval(channelId, time))
                    ?.let { alignInterval(time, it) }
                    ?.let { fetchEvents(channelId, it) }
            }
                .takeIf { it.isNotEmpty() }
                ?.let { Single.zip(it, LoadedIntervalCollector<TRawEvent>()) }
        }
    }

    private fun loadIfIdle() {
        // The outer check skips the lock when busy, and the inner one keeps two threads from both
        // starting a request.
        if (subscription == null) {
            synchronized(this) {
                if (subscription == null) {
                    // A null request leaves the flag null, so a later load can start.
                    subscription = buildLoadRequest()?.subscribeSingleBy(
                        onError = { clearSubscription() },
                        onSuccess = {
                            it.forEach {
                                // Each result is stored under the interval it was requested for,
                                // which is what findCoveringInterval reads back on the next pass.
                                cache.storeChannelEvents(it.channelId, it.interval, it.events)
                            }
                            clearSubscription()
                            loadIfIdle()
                        })
                }
            }
        }
    }

    /**
     * This takes the same lock as loadIfIdle, so the reset cannot interleave with its inner check.
     */
    private fun clearSubscription() {
        synchronized(this) {
            subscription = null
        }
    }
}
