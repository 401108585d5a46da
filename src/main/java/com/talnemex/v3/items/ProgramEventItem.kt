/*
 * Models one program event for display, mirroring commonly used fields from an EventItem that
 * holds its timing, type and channel data. fromDto turns a DTO into a RawEventItem using the
 * blackouts, then fromRaw, which fromChannel also calls, builds the EventItem and normalises
 * optional text fields. withNow gives a copy whose info is recomputed for a new time, keeping or
 * overriding the reminder flag.
 */
package com.talnemex.v3.items

import android.content.Context
import com.talnemex.difflist.Identifiable
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.util.Date

data class ProgramEventItem(
    val subtitle: String,
    val descriptionHtml: String,
    val programId: String,
    val ageRestrictionTag: String?,
    val share: String,
    val competitionId: String?,
    val info: EventItem,
    private val seasonNumber: String?,
    private val episodeNumber: String?
) : Identifiable by info, IdentifiableItem {

    /**
     * These body properties are initialised from info in each constructor call, so copy() in
     * withNow recomputes them, isFuture included.
     */
    override val identity: ContentIdentity = info.identity

    val name: String = info.name
    val startTime: Date = info.startTime
    val endTime: Date = info.endTime
    val image: Image? = info.image
    val channelName: String = info.channelName

    /**
     * sharing is read from info and is separate from share, which fromRaw builds from channelId
     * and the event name.
     */
    val sharing: String = info.sharing
    val preview: Image? = info.preview
    val eventType: EventType = info.eventType
    val isFuture: Boolean = info.isFuture

    /**
     * Returns text only when both numbers are present; fromRaw already turned blank ones into
     * null, so a season with a blank episode gives null.
     */
    fun getSeasonAndEpisodeText(context: Context): String? = if (seasonNumber != null && episodeNumber != null) {
        context.getString(app.res.config.R.string.season_and_episode_format, seasonNumber, episodeNumber)
    } else null

    /**
     * Keeps the current reminder flag unless the caller overrides it.
     */
    fun withNow(now: Date, withReminder: Boolean = info.isFutureWithReminder) = copy(
        info = info.withNow(now, withReminder)
    )

    companion object {
        fun fromDto(
            dto: ProgramEventDto,
            blackouts: List<TimeInterval>,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelImage: Image?,
            now: Date
        ) = RawEventItem
            .create(dto, blackouts)
            .let { fromRaw(it, catchupPeriod, channelName, channelImage, now) }

        // A missing subtitle becomes an empty string, while blank or missing season and episode
        // numbers become null rather than empty.
        fun fromRaw(
            raw: RawEventItem,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelImage: Image?,
            now: Date
        ) = ProgramEventItem(
            info = EventItem.fromRaw(raw, catchupPeriod, channelName, channelImage, now),
            subtitle = raw.subtitle ?: "",
            ageRestrictionTag = raw.ageRestrictionTag,
            descriptionHtml = raw.descriptionHtml,
            programId = raw.programId,
            share = ContentSharingHelper.getChannelShareText(raw.channelId, raw.name),
            competitionId = raw.competitionId,
            episodeNumber = raw.episodeNumber.takeUnless { it.isNullOrBlank() },
            seasonNumber = raw.seasonNumber.takeUnless { it.isNullOrBlank() }
        )

        // Takes the catchup period, name and icon from the short channel item.
        fun fromChannel(raw: RawEventItem, channel: ShortChannelItem, now: Date) =
            fromRaw(raw, channel.catchupPeriod, channel.name, channel.icon, now)
    }
}
