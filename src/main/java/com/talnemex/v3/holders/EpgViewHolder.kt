/*
 * Shows a channel's programme as a horizontal strip of days above a vertical list of one day's
 * events. setItems stores the EventsByDay list and picks a day. selectDay, reached from there or
 * from a tapped day cell, records the day, rebuilds the strip with that day marked and swaps in
 * its events.
 */
package com.talnemex.v3.holders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.viewholders.DayViewHolder
import com.talnemex.v3.viewholders.TimelineEventViewHolder

/**
 * A channel's programme: a row of days and the events of the chosen day (today at first).
 */
class EpgViewHolder(rootView: View, onEventClick: (ProgramEventItem) -> Unit) {
    private val daysList = rootView.findViewById<RecyclerView>(R.id.days)
    private val eventsList = rootView.findViewById<RecyclerView>(R.id.events)
    /**
     * Read by selectDay on every call, so a day tapped before setItems gives two empty lists.
     */
    private var items: List<EventsByDay> = emptyList()
    private var selectedDay: Day? = null

    private val daysAdapter = DiffListAdapter.create {
        // A tapped day cell goes through selectDay, the same path setItems uses.
        register<ItemWithSelection<Day>>(R.layout.item_epg_day) { view ->
            DayViewHolder(view) { selectDay(it.item) }
        }
    }
    private val eventsAdapter = DiffListAdapter.create {
        register<ProgramEventItem>(R.layout.item_competition_event_in_calendar_vertical) { view ->
            TimelineEventViewHolder(view, onEventClick)
        }
    }

    init {
        daysList.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        daysList.adapter = daysAdapter
        eventsList.layoutManager = LinearLayoutManager(rootView.context)
        eventsList.adapter = eventsAdapter
    }

    /**
     * The chosen day is kept while it is still in the list.
     */
    fun setItems(items: List<EventsByDay>) {
        this.items = items
        val days = items.map { it.day }
        // Example: with Tue still in the new list it stays chosen; if it is gone, the first day
        // with isActiveNow wins, else the first day; an empty list gives null.
        val day = selectedDay?.takeIf { it in days } ?: days.firstOrNull { it.isActiveNow } ?: days.firstOrNull()
        selectDay(day)
    }

    private fun selectDay(day: Day?) {
        selectedDay = day
        // A null day marks no cell as selected.
        daysAdapter.setItems(items.map { ItemWithSelection(it.day, it.day == day) })
        // Only the first entry for the day is used; a null day gives no events.
        eventsAdapter.setItems(items.firstOrNull { it.day == day }?.events.orEmpty())
    }
}
