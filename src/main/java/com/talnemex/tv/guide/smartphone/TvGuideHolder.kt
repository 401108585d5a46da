/*
 * Keeps a channel list, a horizontal timeline, a time label and a live button in step with guide
 * state. Each state goes through bindState, which fills the adapter, shows the selected time and
 * scrolls the timeline to it. Timeline drags by the user go back out as dates through
 * onTimelineScrollTo. While the channel list scrolls, item changes are held back and the newest
 * state is replayed once it stops.
 */
package com.talnemex.tv.guide.smartphone

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.addScrollStateChangeListener
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.model.TvGuideChannel
import com.talnemex.tv.guide.core.model.TvGuideState
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TvGuideHolder<TChannel : Identifiable, TEvent : Identifiable>(
    private val list: RecyclerView,
    private val timelineScroll: TvGuideTimelineScrollView,
    private val currentTimeLabel: TextView,
    private val liveButton: View,
    private val adapter: DiffListAdapter,
    private val getCurrentTimeMs: () -> Long,
    private val focusedItem: Any?,
    private val dayWidth: Int,
    private val onChannelsScrollIdleStateChanged: (isIdle: Boolean) -> Unit,
    private val onTimelineScrollIdleStateChanged: (isIdle: Boolean) -> Unit,
    private val onTimelineScrollTo: (position: Date) -> Unit,
    private val startMs: Long,
    private val endMs: Long
) {
    /**
     * Newest state received while the channel list was scrolling, replayed when it goes idle.
     */
    private var state: TvGuideState<TChannel, TEvent>? = null
    private var items: List<TvGuideChannel<TChannel, TEvent>>? = null
    private val liveThresholdMs = TimeUnit.MINUTES.toMillis(5)
    /**
     * True only while the channel list is idle; starts true so the first bind shows its items
     * directly.
     */
    private var isLive = true
    private val timeFormat: DateFormat by lazy {
        android.text.format.DateFormat.getTimeFormat(list.context)
    }
    /**
     * False while a finger is on the timeline, so bindState does not scroll it from under the
     * user.
     */
    private var isTimelineReady = true

    init {
        list.disableDefaultChangeAnimation()
        list.layoutManager = LinearLayoutManager(list.context)
        list.setHasFixedSize(true)
        list.addScrollStateChangeListener {
            isLive = (it == RecyclerView.SCROLL_STATE_IDLE)
            onChannelsScrollIdleStateChanged(isLive)
            if (isLive) {
                // Replays the held state with isLive now true, so its items replace the frozen
                // ones.
                state?.also {
                    state = null
                    bindState(it)
                }
            }
        }
        list.addItemDecoration(
            DividerItemDecoration(
                list.context,
                DividerItemDecoration.VERTICAL
            )
        )
        timelineScroll.setOnScrollOffsetChangedByUserListener {
            // Converts pixels to time: with dayWidth 2400, an offset of 600 is a quarter day, so
            // startMs plus 6 hours.
            val timeMs = (it.toFloat() / dayWidth * 86_400_000L).toLong() + startMs
            onTimelineScrollTo(Date(timeMs))
        }
        timelineScroll.setOnScrollStateIdleListener {
            isTimelineReady = it
            onTimelineScrollIdleStateChanged(it)
        }
        liveButton.setOnClickListener {
            onTimelineScrollTo(Date(getCurrentTimeMs()))
        }
    }

    fun bindState(state: TvGuideState<TChannel, TEvent>) {
        val newState: TvGuideState<TChannel, TEvent>
        // While scrolling, keep the shown items but take everything else from the new state, and
        // hold the new state for later.
        if (isLive) {
            this.state = null
            newState = state
        } else {
            this.state = state
            val items = this.items
            if (items != null) {
                newState = state.copy(items = items)
            } else {
                newState = state
            }
        }
        this.items = newState.items

        // The loading check reads the incoming state, not newState; focusedItem is appended after
        // the items only while loading with items present.
        val list = if (state.isLoading && !state.items.isEmpty() && focusedItem != null) {
            newState.items + focusedItem
        } else {
            newState.items
        }
        adapter.setItems(list)
        // Attaches the adapter on the first bind; later binds only swap its items.
        if (this.list.adapter !== adapter) {
            this.list.adapter = adapter
        }

        val date = Date(newState.selectedTimestamp)
        currentTimeLabel.text = timeFormat.format(date)

        //inform timeline scroll about position
        if (isTimelineReady) {
            // Clamps the selected time to startMs..endMs and maps it back to pixels, the inverse
            // of the drag conversion: 6 hours past startMs with dayWidth 2400 gives 600.
            val timeMs = max(
                startMs,
                min(endMs, newState.selectedTimestamp)
            ) - startMs
            val position = (timeMs.toFloat() / 86_400_000L * dayWidth).toInt()
            timelineScroll.scrollToOffset(position)
        }

        val currentTime = getCurrentTimeMs()
        // Enabled only when the selected time is more than 5 minutes from now, in either
        // direction.
        liveButton.isEnabled = abs(currentTime - newState.selectedTimestamp) > liveThresholdMs
    }
}
