/*
 * Binds an event entry into a list row with a preview image, a title, the event name, and a date
 * label that has a matching icon. The preview uses the item's banner and falls back to the event
 * image. The event type decides both the date wording and the icon. A null event makes the type
 * null, so that row falls through to the plain or "today" date and gets no icon.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.ui.view.setDrawables as setCompoundIcons
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.widgets.BaseImageView

class EventViewHolder(
    itemView: View,
    onItemClick: (MatchInfoItem) -> Unit
) : ItemViewHolder<MatchInfoItem>(itemView, onItemClick) {
    private val previewView: BaseImageView = itemView.findViewById(ViewIds.preview)
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val matchView: TextView = itemView.findViewById(ViewIds.match)
    private val dateView: TextView = itemView.findViewById(ViewIds.date)

    override fun onBindItem(item: MatchInfoItem) {
        previewView.setImageSource(item.banner ?: item.event?.image)
        nameView.text = item.title
        matchView.text = item.event?.name

        // The catch-up check comes first, so a catch-up event that starts today still reads as
        // "from <day-month>" rather than "today".
        dateView.text = when {
            item.event?.eventType == EventType.CATCHUP ->
                resources.getString(StringResourceIds.from_date, DateFormatter.formatDayMonth(item.startAt))
            DateUtils.isToday(item.startAt.time) -> resources.getString(StringResourceIds.today)
            else -> DateFormatter.formatDayMonth(item.startAt)
        }
        // The icon is passed on every bind, including null for types other than reminder or
        // catch-up. This keeps a recycled row from showing an icon left over from the item it
        // showed before.
        dateView.setCompoundIcons(
            when (item.event?.eventType) {
                EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
                EventType.CATCHUP -> DrawableRes.ic_catchup
                else -> null
            },
            tint = dateView.textColors
        )
    }
}
