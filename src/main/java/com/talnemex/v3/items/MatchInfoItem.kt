/*
 * Turns match DTOs into a display item for a single match, resolving stage title, competitors,
 * venue, artwork and share text. fromMatchDetails and fromMatch build the same fields, the first
 * reading stage data from the stage, the second from the group. fromMatchWithBlackout picks
 * catchup blackout intervals by the event's channel, builds the event item from them and then
 * delegates to fromMatch.
 */
package com.talnemex.v3.items

import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.difflist.SortableItem
import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.CompetitionStageUnitDto
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.util.Date

data class MatchInfoItem(
        override val id: String,
        override val slug: String?,
        val startAt: Date,
        val firstCompetitor: MatchCompetitorItem?,
        val secondCompetitor: MatchCompetitorItem?,
        val stageLabel: String,
        val stageUnitId: String,
        val stadiumName: String,
        val cityName: String,
        val title: String,
        val event: EventItem?,
        val banner: Image?,
        val share: String?
) : SortableItem, IdentifiableItem {
    /**
     * Derived from id at construction; as a body property it is left out of the data class's
     * equals, hashCode and toString.
     */
    override val identity: ContentIdentity = ContentIdentity.ofMatch(id)

    companion object {
        // Localized fallback titles for stages that come without a title, keyed by stage uid
        private val STAGE_RES_IDS = mapOf(
                "round_of_16" to StringIds.round_of_16,
                "quarter_finals" to StringIds.quarter_finals,
                "semi_finals" to StringIds.semi_finals,
                "third_place_match" to StringIds.third_place_match,
                "final" to StringIds.label_final
                                         )

        // The DTO title wins; otherwise the uid picks a localized string, so a null title with uid
        // "final" yields the label_final text, while an unknown or null uid yields an empty
        // string.
        private fun getStageTitle(dto: CompetitionStageUnitDto): String =
                dto.title ?: STAGE_RES_IDS[dto.uid.orEmpty()]?.let { TvApplication.instance.getString(it) }.orEmpty()

        // Competitors are taken by position 0 and 1, so a list shorter than two passes null for
        // the missing side; artwork falls back to the event's image when the DTO has none.
        fun fromMatchDetails(dto: MatchDetailsDto, event: EventItem?) = MatchInfoItem(
                dto.id,
                dto.slug,
                DateFormatHelper.parseDateString(dto.startsAt),
                MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
                MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
                getStageTitle(dto.stage),
                dto.stage.id,
                dto.stadium?.title.orEmpty(),
                dto.stadium?.city.orEmpty(),
                dto.title.orEmpty(),
                event,
                Image.fromDtos(dto.images) ?: event?.image,
                ContentSharingHelper.getMatchShareText(dto.id, dto.title.orEmpty())
                              )

        // Same mapping as fromMatchDetails, with the stage title and id read from the group.
        fun fromMatch(dto: MatchDto, event: EventItem?) = MatchInfoItem(
                dto.id,
                dto.slug,
                DateFormatHelper.parseDateString(dto.startsAt),
                MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
                MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
                dto.group.title ?: STAGE_RES_IDS[dto.group.uid.orEmpty()]?.let { TvApplication.instance.getString(it) }.orEmpty(),
                dto.group.id,
                dto.stadium?.title.orEmpty(),
                dto.stadium?.city.orEmpty(),
                dto.title.orEmpty(),
                event,
                Image.fromDtos(dto.images) ?: event?.image,
                ContentSharingHelper.getMatchShareText(dto.id, dto.title.orEmpty())
                                       )

        fun fromMatchWithBlackout(
                dto: MatchDto,
                catchupBlackoutIntervalsByChannelId: Map<String, List<TimeInterval>>,
                now: Date
        ): MatchInfoItem {
            // A match with no event or channel finds no entry here, so an empty interval list is
            // used.
            val inervals = catchupBlackoutIntervalsByChannelId[dto.event?.channel?.id].orEmpty()
            // Without an event the match is built with no event item
            return fromMatch(dto, EventItem.fromDto(dto.event ?: return fromMatch(dto, null), inervals, now))
        }
    }
}
