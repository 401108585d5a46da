/*
 * Checks the TV guide page against the server's programme data. On today's view, First Channel's
 * on-air programme carries a progress mark. After dragging to the next day, that day's programmes
 * show and none is marked.
 */
package com.talnemex.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.tv.guide.smartphone.TvGuideTimelineScrollView
import com.talnemex.v3.entities.SignedInTest
import java.time.LocalDate
import java.time.OffsetDateTime
import org.junit.Test

class TvGuidePageTest : SignedInTest() {
    /** The name of the server's programme on First Channel at [ms]. */
    private fun programmeAt(ms: Long) =
        JsonParser.parseString(call("GET", "/v2/epg/program_events?channel_id=ch-first&pivot_date=${LocalDate.ofEpochDay(ms / 86_400_000L)}"))
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject }.first {
                // Picks the event whose half-open range from start_at to end_at holds ms.
                // pivot_date is the UTC day of ms: for example, 1.5 days of milliseconds gives
                // 1970-01-02.
                OffsetDateTime.parse(it.get("start_at").asString).toInstant().toEpochMilli() <= ms &&
                    OffsetDateTime.parse(it.get("end_at").asString).toInstant().toEpochMilli() > ms
            }.get("name").asString

    @Test
    fun showsTodayWithProgrammeOnAirMarkedAndAnotherDay() {
        val now = System.currentTimeMillis()
        val onAir = programmeAt(now)
        // The programme 24 hours from now, so it appears only once the guide shows tomorrow.
        val tomorrow = programmeAt(now + 86_400_000L)
        val a = openPage(Page.EPG)
        // First Channel's shown programmes, each with whether it is marked as on air.
        fun firstChannel(): List<Pair<String, Boolean>> {
            // Grid position 0 is taken as First Channel. The list is empty while that row is not
            // laid out, so the waits keep polling.
            val events = a.findViewById<RecyclerView>(R.id.grid).findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<RecyclerView>(R.id.eventsList) ?: return emptyList()
            return (0 until events.childCount).map { events.getChildAt(it) }
                .map { it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<View>(R.id.progress).isShown }
        }
        waitUntil { (onAir to true) in firstChannel() }

        // The day picker: the user drags the timeline of day headers one day on.
        val timeline = a.findViewById<TvGuideTimelineScrollView>(R.id.timelineScroll)
        // One day step on the timeline is a day header's width plus the divider between headers.
        val dayWidth = a.resources.getDimensionPixelSize(R.dimen.tv_grid_timeline_day_width) + a.resources.getDimensionPixelSize(R.dimen.list_divider_size)
        // The down and up events around scrollTo make the scroll count as a user drag, which the
        // view answers by switching to the day scrolled to.
        timeline.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        timeline.scrollTo(timeline.scrollX + dayWidth, 0)
        timeline.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // No programme on another day is on air, so none of them shows a progress bar.
        waitUntil { firstChannel().any { it.first == tomorrow } && firstChannel().none { it.second } }
    }
}
