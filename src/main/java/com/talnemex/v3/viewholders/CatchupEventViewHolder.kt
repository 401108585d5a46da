/*
 * Shows one TV event row: a preview image, channel name, the start time followed by the event
 * name, a date label with an optional status icon and a timeline progress bar over the event's
 * time range. The date label and icon both depend on the event type. Clicks are passed to the
 * callback given to the base holder.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.ui.view.setDrawables
import com.talnemex.app.TvApplication
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class CatchupEventViewHolder(itemView: View, onItemClick: (EventItem) -> Unit) : ItemViewHolder<EventItem>(itemView, onItemClick) {

    companion object {
        /**
         * Built once from the application context and shared by every holder, so it follows the
         * device's 12- or 24-hour setting at the time it is created.
         */
        private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }

    private val preview: BaseImageView = itemView.findViewById(ViewIds.preview)
    private val progress: TimelineProgressBar = itemView.findViewById(ViewIds.progress)
    private val eventNameAndTime: TextView = itemView.findViewById(ViewIds.name)
    private val channelName: TextView = itemView.findViewById(ViewIds.channel)
    private val cathupDate: TextView = itemView.findViewById(ViewIds.catchupDate)

    override fun onBindItem(item: EventItem) {
        preview.setImageSource(item.preview)
        channelName.text = item.channelName
        eventNameAndTime.text = "${timeFormat.format(item.startTime)} ${item.name}"
        // The first matching branch wins: catch-up events always get the "from" wording with day
        // and month, even when the date is today; any other event on today's date shows the
        // "today" string, and all others show just the day and month.
        cathupDate.text = when {
            item.eventType == EventType.CATCHUP -> resources.getString(StringResourceIds.from_date, DateFormatter.formatDayMonth(item.startTime))
            DateUtils.isToday(item.startTime.time) -> resources.getString(StringResourceIds.today)
            else -> DateFormatter.formatDayMonth(item.startTime)
        }
        val drawableRes = when (item.eventType) {
            EventType.CATCHUP -> DrawableRes.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
            else -> null
        }
        // A null drawable clears the start icon, and the icon is tinted with the label's own text
        // colours so the two match in every state.
        cathupDate.setDrawables(start = drawableRes, tint = cathupDate.textColors)
        // Start and end are given in epoch milliseconds.
        progress.setTimeRange(item.startTime.time, item.endTime.time)
    }
}
