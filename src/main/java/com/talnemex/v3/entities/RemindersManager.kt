/*
 * Tracks which TV events have calendar reminders and adds or removes them through
 * CalendarEventsHelper. It keeps an LRU map from event id to reminder id, where -1 means the event
 * was checked and is not in the calendar. addReminder and removeReminder first ask for both
 * calendar permissions. They then do the calendar work on the computation scheduler, update the
 * cache and emit on updateSubject. observeRemindedIds runs the lookup once at subscription and
 * again for its fixed event list on every emission.
 */
package com.talnemex.v3.entities

import android.Manifest
import android.content.Context
import android.util.LruCache
import com.talnemex.analytics.notificationEvent
import com.talnemex.app.TvApplication
import com.talnemex.calendar.utils.CalendarEventsHelper
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libcommonutils.PermissionUtils
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.items.EventItem
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

object RemindersManager {
    /**
     * Emits only after a reminder was actually written or deleted, which triggers
     * observeRemindedIds to recompute.
     */
    private val updateSubject = PublishSubject.create<Unit>()
    private val appContext: Context by lazy { TvApplication.instance }
    /**
     * Holds at most 512 entries. A missing key means unknown, while -1 means known to be absent,
     * so absent events are not queried again.
     */
    private val cache by lazy { LruCache<String, Long>(512) }

    private fun EventItem.toCalendarEvent() =
            CalendarEventsHelper.EventInfo(name, startTime, endTime, channelName, channelId, "", id)

    private fun getCachedReminderId(key: String) = cache[key]

    // Ids of the given events that currently have a reminder in the calendar
    private fun getRemindedIds(events: List<EventItem>): Single<Set<String>> =
            if (hasCalendarPermission()) {
                val fromCache = events.map { it.id to getCachedReminderId(it.id) }.toMap()
                val inCalendar = fromCache.filter { it.value != null }
                // Example: events A cached as 7, B cached as -1 and C not cached. Only C goes to
                // the calendar query, and B is later dropped by the -1 filter.
                val eventsToQuery = events.filterNot { inCalendar.containsKey(it.id) }
                // An empty eventsToQuery yields an empty map without touching the calendar, so a
                // fully cached list costs no query.
                queryReminderIds(eventsToQuery)
                        .doOnSuccess { result -> result.forEach { event -> cache.put(event.key, event.value ?: -1) } }
                        .map { inCalendar + it }
                        .map { map -> map.filterValues { it != null && it != -1L }.keys }
                        .subscribeOn(Schedulers.computation())
            } else {
                // Without permission, no event is reported as reminded.
                Single.just(emptySet())
            }

    /**
     * A cached -1 is returned as is, without a lookup. Only on a cache miss is the calendar
     * searched, and the result is cached, with -1 standing for not found.
     */
    private fun getOrCreateReminderId(event: EventItem): Single<Long?> =
            getCachedReminderId(event.id)?.let { Single.just(it) }
                    ?: if (hasCalendarPermission()) {
                        Single.fromCallable {
                            val reminderId = CalendarEventsHelper.findEventId(appContext, event.toCalendarEvent())
                            cache.put(event.id, reminderId ?: -1);
                            reminderId
                        }.subscribeOn(Schedulers.computation())
                    } else {
                        Single.just(null)
                    }

    /**
     * @return Map in format of EventId -> ReminderId, or -1 if the event is not in the calendar
     */
    private fun queryReminderIds(events: List<EventItem>): Single<Map<String, Long?>> = if (hasCalendarPermission() && events.isNotEmpty()) {
        Single.fromCallable {
            val rangedEvents = events.map { it.toCalendarEvent() }
            val existed = CalendarEventsHelper.queryExistingEvents(appContext, rangedEvents)
                    .map { it.eventId to it.reminderId }
                    .toMap()
            // Events the calendar query did not return are marked -1, so the caller caches them as
            // absent.
            existed + events.filterNot { existed.containsKey(it.id) }.map { it.id to -1L }
        }
    } else {
        Single.just(emptyMap())
    }

    private fun hasCalendarPermission() = PermissionUtils.hasPermission(appContext, Manifest.permission.WRITE_CALENDAR)
            && PermissionUtils.hasPermission(appContext, Manifest.permission.READ_CALENDAR)

    /**
     * Asks for both calendar permissions through the current activity. If there is no activity, or
     * the request errors, the result is false.
     */
    private fun requestPermissions(): Single<Boolean> =
            CurrentActivityTracker.getCurrentActivity()?.let { activity ->
                RxPermissions(activity)
                        .request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                        .onErrorReturn {
                            TvLogger.logErrorThrowable(this, it)
                            false
                        }
                        .toSingle()
            } ?: Single.just(false)

    fun addReminder(event: EventItem): Single<Boolean> {
        // This is tracked before the permission request, so it is recorded even when no reminder
        // ends up being added.
        Analytics.trackAnalyticEvent(notificationEvent(event.id))
        return requestPermissions()
                .observeOn(Schedulers.computation())
                .map { result ->
                    if (result) {
                        val reminderId = CalendarEventsHelper
                                .addEvent(CurrentActivityTracker.getCurrentActivity(), event.toCalendarEvent())
                        // A failed add is cached as -1, so the event is treated as absent without
                        // a new query.
                        cache.put(event.id, reminderId ?: -1)
                        updateSubject.onNext(Unit)
                        // Success requires a real reminder id; a null or -1 from the helper counts
                        // as failure.
                        reminderId != null && reminderId != -1L
                    } else {
                        false
                    }
                }
    }

    fun removeReminder(event: EventItem): Single<Boolean> =
            requestPermissions()
                    .observeOn(Schedulers.computation())
                    .flatMap { result ->
                        if (result) {
                            // This may use a cached id without querying the calendar. A cached -1
                            // or a null skips the delete and yields false.
                            getOrCreateReminderId(event)
                                    .map { it != null && it != -1L && CalendarEventsHelper.deleteEvent(appContext, it) }
                                    .doOnSuccess {
                                        if (it) {
                                            // The removed event is marked absent, so the next
                                            // lookup reports it as not reminded without a query.
                                            cache.put(event.id, -1)
                                            updateSubject.onNext(Unit)
                                        }
                                    }
                        } else {
                            Single.just(false)
                        }
                    }

    fun observeRemindedIds(events: List<EventItem>): Observable<Set<String>> {
        // startWith gives an initial lookup at once. switchMap drops a lookup still running when a
        // newer update arrives.
        return updateSubject.startWith(Unit)
                .observeOn(Schedulers.computation())
                .switchMap { getRemindedIds(events).toObservable() }
    }
}
