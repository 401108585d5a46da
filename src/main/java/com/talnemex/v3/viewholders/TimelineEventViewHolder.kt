/*
 * Renders a program event on a timeline row: preview image, start time, name with an optional
 * subtitle, a progress bar over the event's time span and an icon for catch-up or reminder events.
 * Every view is rewritten on each bind, so a reused row shows only the current item.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class TimelineEventViewHolder(itemView: View, onItemClick: (ProgramEventItem) -> Unit) : ItemViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val logoView = itemView.findViewById<BaseImageView>(ViewIds.logo)
    private val timeView = itemView.findViewById<TextView>(ViewIds.time)
    private val textView = itemView.findViewById<TextView>(ViewIds.text)
    private val typeIconView = itemView.findViewById<ImageView>(ViewIds.typeIcon)
    private val progressView = itemView.findViewById<TimelineProgressBar>(ViewIds.progress)

    override fun onBindItem(item: ProgramEventItem) {
        logoView.setImageSource(item.preview)
        timeView.text = DateFormat.getTimeFormat(timeView.context).format(item.startTime)
        textView.apply {
            // A non-blank subtitle goes on a second line under the name, so "Match" and "Final"
            // become "Match\nFinal"; a blank subtitle leaves the name alone.
            text = item.subtitle.takeIf { it.isNotBlank() }?.let { subtitle -> "${item.name}\n$subtitle" } ?: item.name
        }
        // Start and end are passed as epoch milliseconds taken from the two Date values.
        progressView.setTimeRange(item.startTime.time, item.endTime.time)
        val iconId = when (item.eventType) {
            EventType.CATCHUP -> DrawableRes.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
            else -> null
        }
        // The image is set only when there is an icon; otherwise the view is hidden, so its old
        // drawable does not show.
        iconId?.let(typeIconView::setImageResource)
        ViewUtils.setVisibleOrGone(typeIconView, iconId != null)
    }
}
