/*
 * Shows one channel's events in a horizontal list that snaps to the start, and reports the event
 * the user snaps to. bind() fills the adapter and scrolls to the selected position, but only while
 * the list is idle. If a bind arrives while the list is moving with no drag, the item is kept in
 * snappedItem, and the scroll listener binds it once the list settles. When a scroll that included
 * a drag settles on a position other than the selected one, that event goes to onEventSelected.
 */
package com.talnemex.tv.guide.smartphone

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.addScrollStateChangeListener
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.tv.guide.core.model.TvGuideChannel
import app.widgets.recycler.snap.SnapHelperAttacher

internal class TvGuideChannelHolder<TChannel : Identifiable, TEvent : Identifiable>(
    private val loading: View,
    private val unavailable: View,
    private val eventsList: RecyclerView,
    private val onEventSelected: (TEvent) -> Unit,
    private val eventWidth: Int,
    private val registerViewHolder: DiffAdapterFactory.Builder<Unit>.() -> Unit
) {
    /**
     * Marker appended after the events, so the list ends with one extra cell eventWidth wide.
     */
    private object EventsEndStub

    private val eventsListAdapter: DiffListAdapter = DiffListAdapter.create {
        registerViewHolder()
        register<EventsEndStub>(R.layout.tv_guide_events_list_end_stub) {
            it.layoutParams.width = eventWidth
            ItemHolder(it)
        }
    }
    private val layoutManager = LinearLayoutManager(eventsList.context, RecyclerView.HORIZONTAL, false)
    private var updating: Boolean = false
    /**
     * Set on drag and held through settling until the list goes idle, so a fling still counts as
     * the user's scroll.
     */
    private var userScrolling: Boolean = false
    private var selectionPending: Boolean = false
    private var selectedItem: TvGuideChannel<TChannel, TEvent>? = null
    private var snappedItem: TvGuideChannel<TChannel, TEvent>? = null
    private var items: List<TEvent>? = null
    /**
     * True only while the list is idle; it starts true so the first bind applies at once.
     */
    private var ready = true

    init {
        eventsList.layoutManager = layoutManager
        eventsList.adapter = eventsListAdapter

        eventsList.disableDefaultChangeAnimation()
        eventsList.isNestedScrollingEnabled = false
        eventsList.setHasFixedSize(true)
        val snapHelper = SnapHelperAttacher(Gravity.START)
        snapHelper.attachTo(eventsList)


        eventsList.addScrollStateChangeListener { newState ->
            ready = newState == RecyclerView.SCROLL_STATE_IDLE
            userScrolling = userScrolling || newState == RecyclerView.SCROLL_STATE_DRAGGING

            if (ready) {
                // A selection is only reported if the scroll that just ended included a drag.
                selectionPending = userScrolling
                userScrolling = false

                if (selectionPending) {
                    val itemPosition = snapHelper
                        .findSnapView(layoutManager)
                        ?.let { layoutManager.getPosition(it) }
                    // Example: with selectedPosition 3, snapping to 5 reports items[5], while
                    // snapping back to 3 reports nothing. Nothing is reported before the first
                    // bind or while bind runs.
                    if (itemPosition != null && selectedItem != null && selectedItem?.selectedPosition != itemPosition && !updating) {
                        items
                            ?.getOrNull(itemPosition)
                            ?.let(onEventSelected)
                    }
                }

                // An item that arrived while scrolling is bound once the list settles.
                snappedItem?.let(::bind)
            }
        }
    }

    fun bind(item: TvGuideChannel<TChannel, TEvent>) {
        selectedItem = item
        // Kept only when the list is moving without a drag; during a drag only selectedItem
        // records the item.
        snappedItem = item.takeIf { !ready && !userScrolling }

        if (!ready) return

        updating = true
        val events = item.events
        // Null events give an empty adapter; otherwise adapter positions 0 to size-1 match indices
        // in items, and the stub sits at index size.
        eventsListAdapter.setItems(events?.plus(EventsEndStub).orEmpty())

        val position = item.selectedPosition
        // The position must point at a real event, so with 4 events a position of 4, which is the
        // stub, is rejected.
        if (position != null
            && events != null
            && events.size > position
            && position >= 0
        ) {
            // Cleared so that this scroll, which bind started, is not taken as the user's.
            userScrolling = false
            layoutManager.scrollToPositionWithOffset(position, 0)
        }

        // Read by the scroll listener to map a snapped position back to its event.
        items = events
        selectionPending = false

        // Exactly one view shows: loading for null events, unavailable for an empty list, and the
        // list otherwise.
        loading.setVisible(events == null)
        unavailable.setVisible(events != null && events.isEmpty())
        eventsList.setVisible(events != null && events.isNotEmpty())

        updating = false
    }
}
