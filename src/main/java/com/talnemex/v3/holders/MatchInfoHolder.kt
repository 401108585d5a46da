/*
 * Renders a two-competitor match card with a formatted date and time, flags, names, scores, venue,
 * stage and an optional event-type icon that acts as a button. bind stores the item so the shared
 * click listener can read its event when tapped and pass it to onIconClick. The icon's image,
 * listener and visibility all follow the same event-type mapping, so they stay consistent across
 * rebinds.
 */
package com.talnemex.v3.holders

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setVisible
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView

class MatchInfoHolder(
    private val view: View,
    private val onIconClick: (EventItem) -> Unit
) {
    companion object {
        /**
         * The time format is read once from the application context when the class is first used.
         * It therefore reflects the locale and 12/24-hour setting at that moment, not later
         * changes.
         */
        private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }

    private val dateView = view.findViewById<TextView>(ViewIds.date)
    private val firstScoreView = view.findViewById<TextView>(ViewIds.scoreFirst)
    private val secondScoreView = view.findViewById<TextView>(ViewIds.scoreSecond)
    private val stadiumView = view.findViewById<TextView>(ViewIds.stadium)
    private val stageView = view.findViewById<TextView>(ViewIds.stage)
    private val firstFlag = view.findViewById<BaseImageView>(ViewIds.firstFlag)
    private val secondFlag = view.findViewById<BaseImageView>(ViewIds.secondFlag)
    private val firstTitle = view.findViewById<AutoResizeTextView>(ViewIds.firstTitle)
    private val secondTitle = view.findViewById<AutoResizeTextView>(ViewIds.secondTitle)
    private val eventTypeIcon = view.findViewById<ImageView>(ViewIds.eventTypeIcon)
    private var item: MatchInfoItem? = null

    /**
     * One listener instance is reused, and it reads item at click time, so it reports the event
     * from the latest bind.
     */
    private val onClickListener = View.OnClickListener {
        item?.event?.let { onIconClick(it) }
    }

    fun bind(item: MatchInfoItem) {
        this.item = item
        val date = DateFormatter.formatDayMonth(item.startAt)
        val time = timeFormat.format(item.startAt)
        // Date and time are joined through a string resource, so their order and separator come
        // from resources.
        dateView.text = view.resources.getString(StringResourceIds.match_date_and_time, date, time)
        firstFlag.setImageSource(item.firstCompetitor?.flag)
        secondFlag.setImageSource(item.secondCompetitor?.flag)
        firstTitle.text = item.firstCompetitor?.name
        secondTitle.text = item.secondCompetitor?.name
        stageView.text = item.stageLabel

        // A missing competitor or score shows an empty string, not the text "null".
        firstScoreView.text = item.firstCompetitor?.score?.toString() ?: ""
        secondScoreView.text = item.secondCompetitor?.score?.toString() ?: ""
        // The venue falls back to whichever part is present. For example, a null stadium with a
        // set city shows just the city, and both set uses the combined resource. When both are
        // empty, cityName itself is shown, whether null or empty.
        stadiumView.text = when {
            item.stadiumName.isNullOrEmpty() -> item.cityName
            item.cityName.isNullOrEmpty() -> item.stadiumName
            else -> view.resources.getString(
                    StringResourceIds.stadium_and_city,
                item.stadiumName,
                item.cityName
            )
        }

        // A missing event, or any event type other than the three listed, gives a null resource.
        val iconRes = item.event?.eventType?.let { eventType ->
            when (eventType) {
                EventType.CATCHUP -> DrawableRes.ic_catchup
                EventType.FUTURE -> DrawableRes.ic_reminder_off
                EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder_on
                else -> null
            }
        }

        // With no icon, the previous image stays set, but the view is hidden below.
        iconRes?.let { eventTypeIcon.setImageResource(it) }

        // The listener is cleared on rebind, so an item without an icon never triggers
        // onIconClick.
        if (iconRes != null) {
            eventTypeIcon.setOnClickListener(onClickListener)
        } else eventTypeIcon.setOnClickListener(null)
        eventTypeIcon.setVisible(iconRes != null)
    }
}
