package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.holders.EpgViewHolder
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProgramEventItem

/**
 * A competition's calendar on a page: its title with a link to the full calendar, the days, and
 * the events of the chosen day.
 */
class CompetitionCalendarViewHolder(
    itemView: View,
    onLinkClick: (CompetitionEventsCalendarItem) -> Unit,
    onEventClick: (ProgramEventItem) -> Unit
) : ItemViewHolder<CompetitionEventsCalendarItem>(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val epgHolder = EpgViewHolder(itemView, onEventClick)

    init {
        itemView.findViewById<View>(R.id.more).setOnClickListener { item?.let(onLinkClick) }
    }

    override fun onBindItem(item: CompetitionEventsCalendarItem) {
        titleView.text = item.info.title
        epgHolder.setItems(item.days.map { day ->
            EventsByDay(day, item.events.filter { Day.forDate(it.startTime) == day })
        })
    }
}
