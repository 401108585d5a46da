/*
 * Reads and writes the device calendar through CalendarContract for events described by EventInfo.
 * addEvent inserts an event row with a 15-minute alert reminder when both calendar permissions are
 * granted on API 23 or later. Otherwise it hands a prefilled edit intent to a calendar app. Both
 * paths put a channel link at the start of the description, built from a DeeplinkConfig that is
 * read lazily from string resources unless setDeeplinkConfig installed one first; that cached
 * config is the only shared state. findEventId and queryExistingEvents find instances by exact
 * title, begin, end and location through matchesEvent, and deleteEvent removes an event by the id
 * addEvent returned.
 */
package com.talnemex.calendar.utils

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.TimeZone

object CalendarEventsHelper {

    /**
     * Filled on first use by getDeeplinkConfig or replaced by setDeeplinkConfig, and kept for the
     * lifetime of the process.
     */
    private var cachedDeeplinkConfig: DeeplinkConfig? = null

    /**
     * Attaches a 15-minute alert to a newly inserted event; the insert result is not checked, so a
     * failed insert leaves the event without a reminder.
     */
    private fun insertReminder(cr: ContentResolver, eventId: Long) {
        val values = ContentValues()
        values.put(CalendarContract.Reminders.MINUTES, 15)
        values.put(CalendarContract.Reminders.EVENT_ID, eventId)
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values)
    }

    /**
     * Compares the cursor's current row with the event field by field; begin and end must be equal
     * to the millisecond, and a row whose title or location is null never matches because
     * EventInfo's fields are non-null.
     */
    private fun matchesEvent(cursor: Cursor, event: EventInfo): Boolean {
        val title = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE))
        val begin = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.BEGIN))
        val end = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.END))
        val eventLocation = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION))

        return title == event.title
                && begin == event.startDate.time
                && end == event.endDate.time
                && eventLocation == event.location
    }

    /**
     * Delete a calendar event.
     *
     * @param context the context
     * @param eventId the event id (the return value of [addEvent]) of the event to remove
     * @return is succeed
     */
    @JvmStatic
    fun deleteEvent(context: Context, eventId: Long): Boolean {
        // delete returns the number of rows removed, so an unknown or already deleted id yields
        // false.
        val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        return context.contentResolver.delete(eventUri, null, null) > 0
    }

    /**
     * Get primary calendar ID for current account.
     * Return only visible calendars.
     *
     * @param context the context
     * @return primary calendar id, or 1 if there is no such
     */
    private fun getPrimaryCalendarId(context: Context): Long {
        // Selects calendars that are both visible and primary and takes the _ID of the first row;
        // when there is no such row or the cursor is null, calendar 1 is assumed.
        val CALENDARS_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID // 0
        )
        val CALENDARS_LOCAL = CalendarContract.Calendars.VISIBLE + " = 1 AND " +
                CalendarContract.Calendars.IS_PRIMARY + " = 1 "
        val cur = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, CALENDARS_PROJECTION, CALENDARS_LOCAL, null, null)

        if (cur != null) {
            cur.use {
                if (it.moveToFirst()) {
                    return it.getLong(0)
                }
            }
        }

        return 1
    }

    private fun getDeeplinkConfig(context: Context): DeeplinkConfig {
        var config = cachedDeeplinkConfig
        if (config == null) {
            val scheme = context.getString(R.string.deeplink_scheme)
            val webHost = context.getString(R.string.deeplink_web_host)
            val webScheme = context.getString(R.string.deeplink_web_scheme)
            val uriFormat = "%s://%s/channel/%s"
            val customAppFormat = "%s://channel/%s"
            config = DeeplinkConfig(scheme, webHost, webScheme, uriFormat, customAppFormat)
            cachedDeeplinkConfig = config
        }
        return config
    }

    @JvmStatic
    fun findEventId(context: Context, event: EventInfo): Long? {
        var eventId: Long? = null
        // The title is passed as the search text and the time window is shrunk by one millisecond
        // at each end. matchesEvent then requires exact equality, and the EVENT_ID of the first
        // matching row is returned; the result is null when nothing matches or the API level is
        // below 14.
        if (Build.VERSION.SDK_INT >= 14) {
            val fields = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION)
            val instances = CalendarContract.Instances.query(context.contentResolver, fields, event.startDate.time + 1, (event.endDate.time - 1), event.title)

            instances.use {
                if (it.count > 0 && it.moveToFirst()) {
                    do {
                        if (matchesEvent(it, event)) {
                            eventId = it.getLong(it.getColumnIndex(CalendarContract.Instances.EVENT_ID))
                            break
                        }
                    } while (it.moveToNext())
                }
            }
        }

        return eventId
    }

    @JvmStatic
    fun queryExistingEvents(context: Context, events: List<EventInfo>): List<EventInfo> {
        val result = ArrayList<EventInfo>()

        val startDates = events.map { it.startDate }
        val endDates = events.map { it.endDate }

        // An empty list makes both bounds the current time, which gives a zero-length query
        // window.
        val minDate = startDates.minByOrNull { it } ?: Date()
        val maxDate = endDates.maxByOrNull { it } ?: Date()

        if (Build.VERSION.SDK_INT >= 14) {
            val fields = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION)
            val instances = CalendarContract.Instances.query(context.contentResolver, fields, minDate.time.toLong(), maxDate.time.toLong())

            if (instances.count > 0 && instances.moveToFirst()) {
                do {
                    // Each instance row is assigned to the first listed event that matches it, and
                    // that event's reminderId is overwritten with the calendar EVENT_ID, so the
                    // caller's objects are changed. An event matched by several rows is added to
                    // the result once per row.
                    val event = events.firstOrNull { ev -> matchesEvent(instances, ev) }
                    // reuse reminderId to save EventId from calendar
                    event?.reminderId = instances.getLong(instances.getColumnIndex(CalendarContract.Instances.EVENT_ID))
                    if (event != null) {
                        result.add(event)
                    }
                } while (instances.moveToNext())
            }
            instances.close()
        }

        return result
    }

    /**
     * A null action is replaced with a no-op, so the posted Runnable always has something to call.
     */
    private fun postToMainThread(action: (() -> Unit)?) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(ActionRunnable(action?: {}))
    }

    /**
     * The string is resolved on the calling thread, and only the toast is built and shown on the
     * main looper.
     */
    private fun showMessage(resId: Int, context: Context) {
        val message = context.resources.getString(resId)
        postToMainThread {
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    private fun launchCalendarEditor(event: EventInfo, activity: Activity) {
        // Builds an edit intent for the event MIME type so that a calendar app opens already
        // filled in; on this path this code writes nothing to the calendar itself.
        val values = Intent()
        values.putExtra(CalendarContract.Events.TITLE, event.title)
        values.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startDate.time)
        values.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endDate.time)

        var description = ""
        val config = getDeeplinkConfig(activity)
        val id = event.channelId

        // The link line and a blank line are added only when the config is valid and the event has
        // a channel id; otherwise the description is the event's own text.
        if (config.valid && !id.isEmpty()) {
            val itemUrl = String.format(config.uriFormat, config.webScheme, config.webHost, id)
            description = String.format(activity.resources.getString(R.string.watch_item), itemUrl) + "\n\n"
        }

        description += event.description

        values.type = "vnd.android.cursor.item/event"
        values.action = Intent.ACTION_EDIT
        values.putExtra(CalendarContract.Events.DESCRIPTION, description)
        values.putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)

        // Checking for an activity that resolves the intent first keeps startActivity from being
        // called when no app handles it; in that case a toast is shown instead.
        val receiverExists = activity.packageManager.resolveActivity(values, 0) != null

        if (receiverExists) {
            activity.startActivity(values)
        } else {
            showMessage(R.string.calendar_excuses, activity)
        }
    }

    private fun insertEvent(event: EventInfo, context: Context): Long? {
        val cr = context.contentResolver

        val values = ContentValues()
        // The primary calendar is looked up only on API 17 or later; older devices always write to
        // calendar 1.
        values.put(CalendarContract.Events.CALENDAR_ID, if (Build.VERSION.SDK_INT >= 17) getPrimaryCalendarId(context) else 1L)
        values.put(CalendarContract.Events.TITLE, event.title)
        values.put(CalendarContract.Events.DTSTART, event.startDate.time)
        values.put(CalendarContract.Events.DTEND, event.endDate.time)
        // Start and end are stored as epoch milliseconds and tagged with the device's default time
        // zone id.
        val tz = TimeZone.getDefault()
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.id)
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location)
        values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED)

        var description = ""
        val config = getDeeplinkConfig(context)
        val id = event.channelId

        // Besides the description link, the event stores this package name and the app deeplink in
        // its custom-app columns.
        if (config.valid && !id.isEmpty()) {
            val itemUrl = String.format(config.uriFormat, config.webScheme, config.webHost, id)
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
            val androidDeeplink = String.format(config.customAppFormat, config.scheme, id)
            values.put(CalendarContract.Events.CUSTOM_APP_URI, androidDeeplink)
            description = String.format(context.resources.getString(R.string.watch_item), itemUrl) + "\n\n"
        }

        description += event.description
        values.put(CalendarContract.Events.DESCRIPTION, description)

        val uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
        var eventId: Long? = null

        // insert returns a content URI that ends in the new row id; if the insert fails or that
        // segment is not numeric, null is returned and no reminder is added.
        if (uri != null) {
            // get the event ID that is the last element in the Uri
            eventId = uri.lastPathSegment?.toLongOrNull()

            if (eventId != null) {
                insertReminder(cr, eventId)
            }
        }

        return eventId
    }

    fun addEvent(activity: Activity, event: EventInfo): Long? {
        var eventId: Long? = null

        // The two permission results are combined with a bitwise or before being compared with
        // PERMISSION_GRANTED, and the API 23 check must also pass; in every other case the editor
        // path is taken.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) or ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23) {
            eventId = insertEvent(event, activity)
        } else {
            launchCalendarEditor(event, activity)
            // -2 marks the editor path, where no event id is known because the user saves the
            // event in the calendar app, if at all.
            eventId = -2L
        }
        return eventId
    }

    /**
     * Replaces the cached config, so calling this before the first add or edit means the string
     * resources are never read; uriFormat is filled with three values and customAppFormat with
     * two.
     */
    fun setDeeplinkConfig(
        deeplinkScheme: String,
        deeplinkWebHost: String,
        deeplinkWebScheme: String,
        deeplinkUriFormat: String,
        deeplinkCustomAppFormat: String
    ) {
        cachedDeeplinkConfig = DeeplinkConfig(
            deeplinkScheme,
            deeplinkWebHost,
            deeplinkWebScheme,
            deeplinkUriFormat,
            deeplinkCustomAppFormat
        )
    }

    /**
     * reminderId is mutable because queryExistingEvents stores the calendar EVENT_ID in it.
     */
    data class EventInfo(
            val title: String = "",
            val startDate: Date = Date(),
            val endDate: Date = Date(),
            val description: String = "",
            val channelId: String = "",
            val location: String = "",
            val eventId: String = "",
            var reminderId: Long? = null)

    /**
     * Validity depends only on the scheme and the two web values being non-empty; the format
     * strings are not checked.
     */
    private class DeeplinkConfig(val scheme: String, val webHost: String, val webScheme: String,
                                 val uriFormat: String, val customAppFormat: String) {
        val valid: Boolean

        init {
            valid = !scheme.isEmpty() && !webHost.isEmpty() && !webScheme.isEmpty()
        }
    }

}
