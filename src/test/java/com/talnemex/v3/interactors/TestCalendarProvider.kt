/*
 * Serves queries from the in-memory events map. The calendars path yields one row with _id 1. The
 * instances path yields each stored event overlapping the window given in the URI, optionally
 * narrowed by a title fragment. Inserts under events store a copy under the next id, deletes by id
 * remove it, and updates change nothing.
 */
package com.talnemex.v3.interactors

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Instances

/**
 * The phone's calendar for the tests (Robolectric has none): one primary calendar, events with their
 * reminders, and the instances/when and instances/search queries over them.
 */
class TestCalendarProvider : ContentProvider() {
    override fun onCreate() = true

    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // With no projection, the cursor has just an _id column.
        val columns = projection ?: arrayOf("_id")
        val cursor = MatrixCursor(columns)
        val s = uri.pathSegments
        // For instances, s[2] and s[3] are the window's begin and end millis, and an optional s[4]
        // is the search text. For example, an event from 100 to 200 matches the window 150..300,
        // since 100 < 300 and 200 > 150.
        when (s[0]) {
            "calendars" -> cursor.addRow(columns.map { if (it == "_id") 1L else null })
            "instances" -> events.filter { (_, e) ->
                e.getAsLong(Events.DTSTART) < s[3].toLong() && e.getAsLong(Events.DTEND) > s[2].toLong() &&
                    (s.size < 5 || e.getAsString(Events.TITLE).contains(s[4], ignoreCase = true))
            }.forEach { (id, e) ->
                cursor.addRow(columns.map {
                    when (it) {
                        // Instance columns map to the event's id and its DTSTART/DTEND; any other
                        // column is read from the stored values, null when absent.
                        Instances.EVENT_ID -> id
                        Instances.BEGIN -> e.getAsLong(Events.DTSTART)
                        Instances.END -> e.getAsLong(Events.DTEND)
                        else -> e.get(it)
                    }
                })
            }
        }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Any other path is ignored and its own URI returned.
        if (uri.pathSegments[0] != "events") return uri
        // Ids go one past the largest in use, starting at 1, so after id 3 of 1..3 is deleted the
        // next insert reuses 3.
        val id = (events.keys.maxOrNull() ?: 0) + 1
        events[id] = ContentValues(values)
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Returns 1 only when the id at the end of an events URI was stored, otherwise 0.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (uri.pathSegments[0] == "events" && events.remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /**
     * events is shared by every provider instance and by the tests, which clear and read it
     * directly.
     */
    companion object {
        /** The calendar's events by id. */
        val events = LinkedHashMap<Long, ContentValues>()
    }
}
