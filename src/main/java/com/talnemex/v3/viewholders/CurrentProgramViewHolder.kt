/*
 * Shows a channel's live label together with its current programme's start time, name and timeline
 * progress, and opens the channel's details on tap. The bound id is kept in contentId, so the
 * click listener, set once, uses whichever channel was bound last.
 */
package com.talnemex.v3.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.Log
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.TimelineProgressBar
import java.text.SimpleDateFormat

class CurrentProgramViewHolder(
    itemView: View,
    router: Router
) : ItemViewHolder<CurrentProgramLineItem>(itemView) {
    private val liveLabel = itemView.findViewById<AppCompatTextView>(ViewIds.live_label)
    private val titleView = itemView.findViewById<AppCompatTextView>(ViewIds.title)
    private val progressBar = itemView.findViewById<TimelineProgressBar>(ViewIds.progress)
    private var contentId: String? = null
    /**
     * Fixed 24-hour pattern, unlike the locale-aware time formats used by the other holders.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    init {
        itemView.setOnClickListener {
            contentId?.let { router.showContentDetails(ContentIdentity.ofChannel(it)) }
        }
        // A TextView with marquee ellipsizing scrolls only while selected, so this lets a long
        // title scroll without focus.
        titleView.isSelected = true
    }

    override fun onBindItem(item: CurrentProgramLineItem) {
        contentId = item.id

        Log.debug(this, "bind item.eventItem " + item.eventItem)
        item.eventItem?.let { event ->
            titleView.text = String.format(
                resources.getString(StringResourceIds.current_program_date_and_time),
                timeFormat.format(event.startAt),
                event.name
            )
            progressBar.visibility = View.VISIBLE
            progressBar.setTimeRange(event.startAt?.time, event.endAt?.time)
        } ?: run {
            titleView.text = ""
            // INVISIBLE rather than GONE keeps the bar's space, so the row does not change height
            // when there is no programme.
            progressBar.visibility = View.INVISIBLE
        }
        liveLabel.text = item.title
    }
}
