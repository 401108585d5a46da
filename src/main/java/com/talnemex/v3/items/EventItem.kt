/*
 * Builds an immutable channel event from a raw record or a DTO and classifies it against a given
 * moment as future, current, catch-up or past. Both factories compute the type once through
 * determineType, always with the reminder flag off. withNow recomputes it by copying, so the
 * stored type is only as fresh as the last moment passed in. Catch-up requires a positive period
 * whose end is still ahead and no blackout.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.util.Date
import java.util.concurrent.TimeUnit

data class EventItem(

    override val id: String,
    val name: String,

    val startTime: Date,
    val endTime: Date,
    val preview: Image?,

    val channelId: String,
    val channelName: String,
    val channelLogo: Image?,
    val catchupPeriod: PeriodItem?,
    val eventType: EventType,
    val inCatchupBlackout: Boolean
) : Identifiable, IdentifiableItem {

    /**
     * Derived from id during construction, so instances with the same id have equal identities.
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.EVENT)

    val image: Image? get() = preview

    val sharing: String get() = ContentSharingHelper.getChannelShareText(channelId, name)

    /**
     * Stored when the instance is built, unlike the getter below; withNow still refreshes it
     * because copy constructs a new instance.
     */
    val isFuture = eventType == EventType.FUTURE_WITH_REMINDER || eventType == EventType.FUTURE

    val isFutureWithReminder
        get() = eventType == EventType.FUTURE_WITH_REMINDER

    /**
     * Set only while the type is CATCHUP. Unlike determineType, a zero-length period here still
     * gives a date, equal to startTime.
     */
    val catchupEnd: Date? get() = catchupPeriod?.takeIf { eventType == EventType.CATCHUP }?.let {
        Date(startTime.time + it.getDurationIn(TimeUnit.MILLISECONDS))
    }

    /**
     * The default keeps the current reminder flag, so a future event keeps its reminder. Once the
     * event is no longer future that flag is false, and later calls yield plain FUTURE unless
     * withReminder is passed.
     */
    fun withNow(now: Date, withReminder: Boolean = isFutureWithReminder) = copy(
        eventType = determineType(
            startTime,
            endTime,
            catchupPeriod,
            now,
            inCatchupBlackout,
            withReminder
        )
    )

    companion object {
        private fun determineType(
            startAt: Date,
            endAt: Date,
            catchupPeriod: PeriodItem?,
            now: Date,
            inCatchupBlackout: Boolean,
            withReminder: Boolean
        ): EventType {
            // A missing, zero or negative period gives null here, which forces PAST once the event
            // has ended.
            val catchupDate = catchupPeriod?.getDurationIn(TimeUnit.MILLISECONDS)
                ?.takeIf { it > 0 }
                ?.let { Date(startAt.time + it) }
            // Start is checked before end, so start <= now <= end, including both boundaries,
            // falls through to CURRENT. Example: an event from 10:00 to 11:00 with a 7-day period,
            // checked at 12:00, gives CATCHUP; eight days later it gives PAST.
            return when {
                startAt.time > now.time -> if (withReminder) EventType.FUTURE_WITH_REMINDER else EventType.FUTURE
                endAt.time < now.time -> if (catchupDate != null && catchupDate.after(now) && !inCatchupBlackout) EventType.CATCHUP else EventType.PAST
                else -> EventType.CURRENT
            }
        }

        // Uses the raw record's blackout flag as given.
        fun fromRaw(raw: RawEventItem, catchupPeriod: PeriodItem?, channelName: String, channelLogo: Image?, now: Date) =
            EventItem(
                id = raw.id,
                name = raw.name,
                startTime = raw.startAt,
                endTime = raw.endAt,
                preview = raw.preview,
                channelId = raw.channelId,
                channelName = channelName,
                channelLogo = channelLogo,
                catchupPeriod = catchupPeriod,
                eventType = determineType(
                    raw.startAt,
                    raw.endAt,
                    catchupPeriod,
                    now,
                    raw.isCatchupBlackout,
                    false
                ),
                inCatchupBlackout = raw.isCatchupBlackout
            )

        fun fromDto(dto: ShortEventDto, blackouts: List<TimeInterval>, now: Date) =
            with(dto) {
                val start = DateUtils2.DateFormatter.parse(startAt)
                val end = DateUtils2.DateFormatter.parse(endAt)
                // The period is kept only when the channel reports catch-up as available;
                // otherwise it is null, and the event can never become CATCHUP.
                val catchupPeriod = channel.catchupAvailability
                    ?.takeIf { it.available }
                    ?.period
                    ?.let { PeriodItem.fromDto(it) }
                // Blackout is set when any interval overlaps the event's span; an empty list
                // leaves it false.
                val inCatchupBlackout = blackouts.any {
                    it.overlaps(TimeInterval(start.time, end.time))
                }
                EventItem(
                    id = id,
                    name = name,
                    startTime = start,
                    endTime = end,
                    preview = Image.createPreview(images),
                    channelId = channel.id,
                    channelName = channel.name,
                    channelLogo = Image.createLogo(channel.images),
                    catchupPeriod = catchupPeriod,
                    eventType = determineType(start, end, catchupPeriod, now, inCatchupBlackout, false),
                    inCatchupBlackout = inCatchupBlackout
                )
            }
    }
}
