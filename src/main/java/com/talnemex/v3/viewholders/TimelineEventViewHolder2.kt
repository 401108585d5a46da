/*
 * Binds a program event row with a preview, a name, a start–end time line, a timeline progress bar
 * for the event's time range and, for catchup events only, a trailing icon on the time line. The
 * time formatter is created once per process from the application context and shared by every
 * instance.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import app.ui.activity.view.extensions.TextViews
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class TimelineEventViewHolder2(itemView: View, onItemClick: (ProgramEventItem) -> Unit) : ItemViewHolder<ProgramEventItem>(itemView, onItemClick) {
    companion object {
        /**
         * DateFormat.getTimeFormat follows the device's 12- or 24-hour setting as read when the
         * companion object is first initialised, and is reused afterwards.
         */
        private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }

    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val time = itemView.findViewById<TextView>(ViewIds.time)
    private val progress = itemView.findViewById<TimelineProgressBar>(ViewIds.progress)

    init {
        // The returned instance is not kept, so this call is made only for what getInstance itself
        // does.
        Ntp.getInstance(itemView.context)
    }

    override fun onBindItem(item: ProgramEventItem) {
        preview.setImageSource(item.image)
        name.text = item.name
        // Both bounds are passed as epoch milliseconds taken from the Date values.
        progress.setTimeRange(item.startTime.time, item.endTime.time)
        time.text = "${timeFormat.format(item.startTime)} - ${timeFormat.format(item.endTime)}"
        // For events other than catchup the icon is null, so a recycled row has its trailing
        // drawable cleared.
        val icon = if (item.eventType == EventType.CATCHUP) DrawableRes.ic_catchup else null
        // Tinting with the text's own color list keeps the icon matching the time text in every
        // state.
        TextViews.setDrawables(time, end = icon, tint = time.textColors)
    }
}
