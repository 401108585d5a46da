/*
 * Robolectric test that a reminder for a future programme event goes into the phone's calendar and
 * comes out again. It installs TestCalendarProvider under the calendar authority, with calendar
 * permissions granted. It then picks an event from the backend that starts more than an hour from
 * now and opens its event page. Tapping the row's icon adds a calendar event titled News Hour and
 * turns the row into FUTURE_WITH_REMINDER; a second tap empties the calendar.
 */
package com.talnemex.v3.interactors

import android.Manifest
import android.provider.CalendarContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import com.talnemex.v3.items.EventType
import com.talnemex.v3.viewholders.ProgramViewHolder
import java.time.OffsetDateTime
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AddReminderInteractorTest : SignedInTest() {
    @Test
    fun reminderOfFutureProgrammeIsAddedToCalendarAndRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        Robolectric.setupContentProvider(TestCalendarProvider::class.java, CalendarContract.AUTHORITY)
        // events lives in a companion object and outlives each test, so it is emptied first.
        TestCalendarProvider.events.clear()
        // 3_600_000 ms is one hour: this takes the first event whose start_at, in epoch
        // milliseconds, lies past now plus an hour; first throws if there is none.
        val id = JsonParser.parseString(call("GET", "/v2/epg/programs/p-news/program_events?channel_id=ch-first")).asJsonObject
            .getAsJsonArray("data").map { it.asJsonObject }
            .first { OffsetDateTime.parse(it.get("start_at").asString).toEpochSecond() * 1000 > System.currentTimeMillis() + 3_600_000 }
            .get("id").asString
        // The event page as RouterImpl.showEventDetailsOrPlay opens it (only an "id" extra).
        val a = openPage(Page.EVENT_DETAILS, mapOf("id" to id))
        // The event's row in the page's list of the programme's events.
        fun row(): ProgramViewHolder? {
            val list = a.findViewById<View>(R.id.eventDetails).findViewById<RecyclerView>(R.id.events)
            // Every laid-out child is cast to ProgramViewHolder; a row counts only when its item
            // id matches and its icon is shown.
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ProgramViewHolder }
                .firstOrNull { it.item?.id == id && it.itemView.findViewById<View>(R.id.icon).isShown }
        }
        waitUntil { row()?.item?.eventType == EventType.FUTURE }
        row()!!.itemView.findViewById<View>(R.id.icon).performClick()
        waitUntil { TestCalendarProvider.events.values.any { it.getAsString(CalendarContract.Events.TITLE) == "News Hour" } }
        // The row has to show the new state before the second tap, which then removes the
        // reminder.
        waitUntil { row()?.item?.eventType == EventType.FUTURE_WITH_REMINDER }
        row()!!.itemView.findViewById<View>(R.id.icon).performClick()
        waitUntil { TestCalendarProvider.events.isEmpty() }
    }
}
