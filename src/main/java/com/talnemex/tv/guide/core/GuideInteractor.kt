/*
 * Turns channel list states into a TV guide state stream, filling in cached events for the
 * channels in the visible index range at the selected time. Behavior subjects hold the UI inputs:
 * visibility, visible range, current time, loading flag and a refresh trigger. Because the trigger
 * has no initial value, execute emits nothing until attachChannelsInteractor fires it, and each
 * later attach restarts the pipeline. Each channel's raw events are converted per channel, and the
 * index of the event at the selected time is attached. Missing events are requested through
 * EventsCacheFetcher, bounded by a window of whole local days.
 */
package com.talnemex.tv.guide.core

import app.paging2.ItemsListState
import app.paging.contract.Refreshable
import com.talnemex.difflist.Identifiable
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.tv.guide.core.model.EventsParams
import com.talnemex.tv.guide.core.model.TvGuideChannel
import com.talnemex.tv.guide.core.model.TvGuideState
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.Date
import kotlin.math.max
import kotlin.math.min

internal class GuideInteractor<
        TChannel : Identifiable,
        TEvent : Identifiable,
        TRawEvent : Identifiable>(
    private val eventsCache: ChannelEventCache<TRawEvent>,
    private val convertRawEvents: (TChannel, List<TRawEvent>) -> List<TEvent>,
    loadEventsInteractor: ObservableUseCase<List<TRawEvent>, EventsParams>,
    daysBefore: Int,
    daysAfter: Int
) : SingleUseCase<TvGuideState<TChannel, TEvent>, UseCaseHelpers> {

    /**
     * The window is fixed at construction. With daysBefore=1 and daysAfter=2, it runs from
     * yesterday's midnight to the midnight three days after today.
     */
    private val timeWindow = createTimeWindow(
        daysBefore = daysBefore,
        daysAfter = daysAfter
    )

    private var channelsInteractor: SingleUseCase<ItemsListState<TChannel>, UseCaseHelpers>? = null
    private var refreshInteractor: Refreshable? = null

    private val eventsCacheFetcher = EventsCacheFetcher(
        getEvents = loadEventsInteractor,
        cache = eventsCache,
        maxTime = timeWindow.last,
        minTime = timeWindow.first,
    )

    /**
     * Behavior subjects replay their latest value, so each inner subscription in the switchMap
     * chains starts at once. The default range 0 to 0 yields no channels until updateVisibleRange
     * is called.
     */
    private val channelsVisible = BehaviorSubject.create(true)
    private val visibleRange = BehaviorSubject.create(0 to 0)
    private val currentTime = BehaviorSubject.create(Date())
    private val loading = BehaviorSubject.create(true)
    private val refreshTrigger = BehaviorSubject.create<Any>()

    /**
     * Holds the channel count of the latest list state. updateVisibleRange compares against it to
     * ask for more channels.
     */
    private var visibleStart = 0
    private var channelsState: ItemsListState<TChannel> = ItemsListState.empty(false)

    fun attachChannelsInteractor(interactor: SingleUseCase<ItemsListState<TChannel>, UseCaseHelpers>) {
        channelsInteractor = interactor
        refreshInteractor = interactor as? Refreshable
        // Reset before firing the trigger, so the count from a previous interactor cannot cause a
        // reload.
        visibleStart = 0
        refreshTrigger.onNext(Any())
    }

    override fun execute(params: UseCaseHelpers): Observable<TvGuideState<TChannel, TEvent>> {
        return refreshTrigger.switchMap {
            channelsInteractor?.execute(params)
                ?.doOnNext { channelsState = it }
                ?.onErrorReturn {
                    channelsState = channelsState.copy(isLoading = false)
                    channelsState
                }
                ?.let { observeChannelsWithState(it) }
                ?: observeChannelsWithState(Observable.just(channelsState))
        }
    }

    fun updateEventStartTime(eventStartTime: Date) {
        currentTime.onNext(eventStartTime)
    }

    /**
     * Set the visible channels range by indexes
     *
     * @param firstIndex the index of the first visible channel
     * @param lastIndex the index of the last visible channel
     */
    fun updateVisibleRange(firstIndex: Int, lastIndex: Int) {
        // Reloads when the last visible index is within two of the loaded count. For example, with
        // 50 loaded, lastIndex 48 gives 2 and reloads. A zero count skips this before any channels
        // arrive.
        if (visibleStart > 0 && (visibleStart - lastIndex) <= 2) {
            refreshInteractor?.reload()
        }
        visibleRange.onNext(firstIndex to lastIndex)
    }

    fun setChannelsVisible(visible: Boolean) {
        channelsVisible.onNext(visible)
    }

    fun setLoading(isLoading: Boolean) {
        loading.onNext(isLoading)
    }

    fun setCurrentTime(time: Date) {
        currentTime.onNext(time)
    }

    private fun applyCurrentTime(state: TvGuideState<TChannel, TEvent>): Observable<TvGuideState<TChannel, TEvent>> {
        // Re-stamps the same state with every current-time value.
        return currentTime.onBackpressureDrop().map {
            state.copy(selectedTimestamp = it.time)
        }
    }

    /**
     * Attach channels events from the cache map to the state
     */
    private fun attachEventsToState(
        state: TvGuideState<TChannel, TEvent>,
        map: Map<String, List<TRawEvent>>,
        date: Date
    ): TvGuideState<TChannel, TEvent> {
        // Inside the window, a channel missing from the map keeps events null, meaning not yet
        // loaded. Outside it, the channel gets an empty list instead.
        val emptyPlaceholder: List<TRawEvent>? = if (timeWindow.contains(date.time)) null else emptyList()
        val newItems = state.items.map {
            attachEventsToChannel(
                channel = it,
                events = map[it.channel.id] ?: emptyPlaceholder,
                date = date,
            )
        }
        return state.copy(items = newItems)
    }

    /**
     * Create initial state with channels without events from the channels list state
     */
    private fun stateFromChannels(items: ItemsListState<TChannel>): TvGuideState<TChannel, TEvent> {
        // Rows start with null events and selection, and selectedTimestamp 0, until later stages
        // fill them.
        val newItems = items.items.mapNotNull { it as? TChannel }.map { channel ->
            TvGuideChannel<TChannel, TEvent>(
                channel = channel,
                events = null,
                selectedPosition = null
            )
        }
        return TvGuideState(
            items = newItems,
            selectedTimestamp = 0,
            isLoading = items.isLoading
        )
    }

    /**
     * Map collection of TRawEvents to TEvents, attach them to provided channel
     */
    private fun attachEventsToChannel(
        channel: TvGuideChannel<TChannel, TEvent>,
        events: List<TRawEvent>?,
        date: Date
    ): TvGuideChannel<TChannel, TEvent> {
        // Null events leave the channel untouched. The selected index is found in the raw list,
        // not in the converted one.
        return events?.let {
            channel.copy(
                events = convertRawEvents(channel.channel, it),
                selectedPosition = eventsCache.findEventIndexAt(events, date)
            )
        } ?: channel
    }

    /**
     * Load channels events if needed
     */
    private fun fetchEventsForChannels(
        channels: List<TChannel>,
        time: Date
    ) = loading.onBackpressureDrop()
        .filter { it }
        .first()
        .doOnNext {
            // Runs once per subscription, on the first true loading value. startWith(false) gives
            // combineLatest an immediate value, so cached events emit without waiting for this.
            eventsCacheFetcher.load(channels.map { it.id }, time)
        }
        .startWith(false)

    private fun observeChannelsForState(state: TvGuideState<TChannel, TEvent>): Observable<List<TChannel>> {
        if (state.isLoading) {
            // If we are still loading - wait till full data arrives
            return Observable.just(emptyList())
        }
        val channels = state.items.map { it.channel }
        return Observable.combineLatest(
            channelsVisible.onBackpressureLatest().distinctUntilChanged(),
            visibleRange.onBackpressureLatest().distinctUntilChanged()
        ) { visible, (start, end) ->
            if (visible) {
                // Clamps the range and uses end as an exclusive bound. For example, 3 to 10 over 8
                // channels yields indexes 3 to 7, and an inverted range yields none.
                val startIndex = max(start, 0)
                val endIndex = min(end, channels.size)
                if (startIndex < endIndex) {
                    channels.subList(startIndex, endIndex)
                } else
                    emptyList()
            } else
                emptyList()
        }
    }

    /**
     * Add events for fetched channels
     *
     * @return State of channels with events
     */
    private fun observeChannelsWithState(
        channelsState: Observable<ItemsListState<TChannel>>
    ): Observable<TvGuideState<TChannel, TEvent>> {
        return channelsState.map {
            // Records the loaded channel count for updateVisibleRange's reload check.
            visibleStart = it.items.size
            stateFromChannels(it)
        }.switchMap { state ->
            observeChannelsForState(state).filter { it.isNotEmpty() }.switchMap { channels ->
                currentTime.onBackpressureDrop().switchMap { date ->
                    Observable.combineLatest(
                        eventsCache.observeEventsForChannels(
                            channelsIds = channels.map { it.id },
                            time = date
                        ).map { attachEventsToState(state, it, date) },
                        fetchEventsForChannels(channels = channels, time = date)
                    ) { channelWithEvents, _ ->
                        channelWithEvents
                    }
                }
            }.startWith(state).switchMap { applyCurrentTime(it) }
        }
    }

    companion object {
        /**
         * Reads the clock when called, so the window reflects the moment of construction.
         */
        fun createTimeWindow(daysBefore: Int, daysAfter: Int): LongRange {
            val currentTimeMillis = System.currentTimeMillis()
            val start = EventTimes.startOfDayOffset(-daysBefore, currentTimeMillis)
            val end = EventTimes.startOfDayOffset(daysAfter + 1, currentTimeMillis)
            return LongRange(start, end)
        }
    }
}
