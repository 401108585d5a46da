/*
 * Bundles one event's details with its related catchup, time-shift and future events, and picks
 * the playable source from the event's type.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import java.util.Date

data class EventDetailsItem(
    val info: ProgramEventItem,
    val availableCatchups: List<ProgramEventItem>,
    val timeShiftEvents: List<ProgramEventItem>,
    val futureEvents: List<ProgramEventItem>,
    val program: ProgramInfoItem,
    val catchupPlayableInfo: PlayableContentInfo?,
    val channelPlayableInfo: PlayableContentInfo?
) : Identifiable, PlayableContentProvider {
    override val id: String = info.id
    override val playableContentInfo =
        when (info.eventType) {
            EventType.CURRENT -> channelPlayableInfo
            EventType.CATCHUP -> catchupPlayableInfo
            else -> null
        }

    /**
     * copy builds a new item, so id and playableContentInfo are recomputed from the updated info.
     */
    fun atTime(now: Date) = copy(
        info = info.withNow(now)
    )
}
