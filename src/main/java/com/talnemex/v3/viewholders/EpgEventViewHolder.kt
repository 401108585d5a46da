/*
 * Renders one program guide event as a start time and a title, styled by the event type: the
 * current event is bold and accented, past and catch-up events are dimmed, and the rest use the
 * title color. The time column's minimum width is fixed once when the holder is built, from the
 * device's 12/24-hour setting. Each bind then sets typeface, text and color on both views and a
 * trailing status icon on the title.
 */
package com.talnemex.v3.viewholders

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.activity.view.extensions.TextViews
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.ViewBindings
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem

class EpgEventViewHolder(itemView: View, onItemClick: (ProgramEventItem) -> Unit) : ItemViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val timeView = itemView.findViewById<TextView>(ViewIds.time)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)

    init {
        // The width is chosen only at creation, so a change to the 24-hour setting reaches only
        // holders created afterwards.
        timeView.minWidth = ViewBindings.dimenPixels(timeView.context.let { ctx ->
            if (DateFormat.is24HourFormat(ctx)) Dimen.epg_time_min_width_24hr else Dimen.epg_time_min_width_12hr
        })
    }

    override fun onBindItem(item: ProgramEventItem) {
        val eventType = item.eventType
        val isCurrentEvent = eventType == EventType.CURRENT
        val context = timeView.context
        val colorId = when (eventType) {
            EventType.CURRENT -> ColorIds.default_accent_text_color
            EventType.PAST, EventType.CATCHUP -> ColorIds.disabled_text_color
            else -> ColorIds.title_color
        }
        val colorValue = ContextCompat.getColor(context, colorId)
        timeView.apply {
            // Typeface.create derives from the view's current typeface, so a row reused from a
            // bold current event goes back to normal weight here.
            typeface = Typeface.create(typeface, if (isCurrentEvent) Typeface.BOLD else Typeface.NORMAL)
            text = DateFormat.getTimeFormat(timeView.context).format(item.startTime)
            setTextColor(colorValue)
        }
        titleView.apply {
            typeface = Typeface.create(typeface, if (isCurrentEvent) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(colorValue)
            text = item.name
        }

        // Catch-up events get the catch-up icon and future events with a reminder get the reminder
        // icon; every other type passes null as the end drawable.
        val iconId = when (eventType) {
            EventType.CATCHUP -> DrawableRes.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
            else -> null
        }
        // The icon tint is always the primary text color, whatever color the event type gave the
        // text.
        val tint = ColorStateList.valueOf(ContextCompat.getColor(titleView.context, ColorIds.primary_text_color))
        TextViews.setDrawables(titleView, end = iconId, tint = tint)
    }
}
