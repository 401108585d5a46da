/*
 * Combines a match DTO with an optional channel into a match details model that can be played.
 * fromDto first builds the channel's program event, then derives catchup playback from the channel
 * and that event, takes live playback straight from the channel, and builds the match info from
 * the event's info. Which of the two playback infos is exposed is chosen once, at construction,
 * from the event type held in info.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.MatchDetailsDto
import java.util.Date

data class MatchDetailsItem(
    val info: MatchInfoItem,
    val descriptionHtml: String?,
    private val livePlayableInfo: PlayableContentInfo?,
    private val eventPlayableInfo: PlayableContentInfo?,
    val highlights: List<MatchHighlightItem>,
    val event: ProgramEventItem?,
) : Identifiable by info, IdentifiableItem, PlayableContentProvider {

    /**
     * Uses the id delegated from info.
     */
    override val identity = ContentIdentity.ofMatch(id)

    // Live stream while the event is on air, catchup playback once it has finished
    override val playableContentInfo = when (info.event?.eventType) {
        EventType.CURRENT -> livePlayableInfo
        EventType.CATCHUP -> eventPlayableInfo
        else -> null
    }

    companion object {
        fun fromDto(
            dto: MatchDetailsDto,
            now: Date,
            catchupBlackouts: List<TimeInterval> = emptyList(),
            playable: ChannelDetailsItem? = null
        ): MatchDetailsItem {

            // Without a channel no event item is built, even when the DTO has an event, so both
            // playback infos and event end up null.
            val eventItem = dto.event?.let { event ->
                playable?.let {
                    ProgramEventItem.fromDto(
                        dto = event,
                        catchupPeriod = playable.info.catchupPeriod,
                        channelName = playable.info.name,
                        channelImage = playable.info.logo,
                        blackouts = catchupBlackouts,
                        now = now
                    )
                }
            }

            val eventPlayableInfo = if (playable == null || eventItem == null) {
                null
            } else PlayableContentInfo.fromChannelEvent(playable, eventItem)

            val livePlayableInfo = playable?.playableContentInfo

            // A null eventItem leaves the match info to be built from the DTO alone.
            val infoItem = MatchInfoItem.fromMatchDetails(dto, eventItem?.info)

            // A blank DTO description falls back to the event's description; for example "  "
            // yields the event text, or null when there is no event.
            return MatchDetailsItem(
                info = infoItem,
                descriptionHtml = dto.descriptionHtml?.takeUnless { it.isBlank() } ?: eventItem?.descriptionHtml,
                livePlayableInfo = livePlayableInfo,
                eventPlayableInfo = eventPlayableInfo,
                highlights = dto.highlights?.map {
                    // Each highlight is stamped with the match title and start time from infoItem.
                    MatchHighlightItem.create(it, infoItem.title, infoItem.startAt)
                } ?: emptyList(),
                event = eventItem
            )
        }
    }
}
