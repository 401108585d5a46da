/*
 * Renders one day tab in a day picker, where the item view is itself the TextView. The label reads
 * "today" for the active day and otherwise shows the day, month and weekday taken from the day's
 * midpoint. Both the text styling and the colour depend on the selection flag.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.Day
import com.talnemex.widgets.DailyEventsOnTabSelectedListener

class DayViewHolder(itemView: View, onItemClick: (ItemWithSelection<Day>) -> Unit) :
    ItemViewHolder<ItemWithSelection<Day>>(itemView, onItemClick) {
    /**
     * The cast fails at construction if the root of the layout is not a TextView.
     */
    private val titleView = itemView as TextView

    override fun onBindItem(item: ItemWithSelection<Day>) {
        titleView.text = DailyEventsOnTabSelectedListener.format(formatDayTitle(item.item), item.selected)
        titleView.setTextColor(
            ContextCompat.getColorStateList(
                itemView.context,
                if (item.selected) ColorIds.default_accent_text_color else ColorIds.primary_text_color
            )
        )
    }

    private fun formatDayTitle(day: Day) =
        if (day.isActiveNow) {
            resources.getString(StringResourceIds.today)
        } else {
            DateFormatter.formatDayMonthWeekDay(day.middleOfTheDay)
        }
}
