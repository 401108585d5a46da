/*
 * Renders one programme guide entry as its name, a line with the weekday, day-month and start
 * time, and an action icon chosen by event type. Row taps go to the callback handed to the base
 * class. Icon taps go separately to onIconClicked with the event info.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone as setHidden
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem
import java.text.DateFormat

class ProgramViewHolder(
    itemView: View,
    onItemClick: (ProgramEventItem) -> Unit,
    onIconClicked: (EventItem) -> Unit
) : ItemViewHolder<ProgramEventItem>(itemView, onItemClick) {

    private val timeView: TextView = itemView.findViewById(ViewIds.time)
    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val iconView: ImageView = itemView.findViewById(ViewIds.icon)
    /**
     * Locale-aware time format built from this view's context, so it follows the device's
     * 12/24-hour setting.
     */
    private val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(itemView.context)

    init {
        iconView.setOnClickListener { item?.info?.let(onIconClicked) }
    }

    override fun onBindItem(item: ProgramEventItem) {
        titleView.text = item.name
        val day = item.startTime.let { DateFormatter.formatWeekDay(it) }
        val dayMonth = item.startTime.let { DateFormatter.formatDayMonth(it) }
        val time = timeFormat.format(item.startTime)
        timeView.text = resources.getString(StringResourceIds.join_three, day, dayMonth, time)
        // Catch-up and future events get an icon, with the reminder state choosing between on and
        // off; all other types get none.
        val icon = when (item.eventType) {
            EventType.CATCHUP -> DrawableRes.ic_catchup
            EventType.FUTURE -> DrawableRes.ic_reminder_off
            EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
            else -> null
        }
        // When there is no icon the previous drawable stays set, but the view is hidden on the
        // next line.
        icon?.let { iconView.setImageResource(it) }
        iconView.setHidden(icon == null)
    }
}
