/*
 * Bundles a channel's info, favorite flag, playback info and event lists into one list item whose
 * id comes from its info. fromDto fills it from a channel DTO with favorite left null and both
 * event lists empty.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.ChannelDetailsDto

data class ChannelDetailsItem(
    val favorite: Boolean?,
    val info: ChannelDetailsInfoItem,
    val eventsByDay: List<EventsByDay>,
    val playableInfo: PlayableContentInfo,
    val timeShiftEvents: List<ProgramEventItem>
) : Identifiable, PlayableContentProvider {
    /**
     * Set at construction, so a copy made with different info gets that info's id.
     */
    override val id: String = info.id

    override val playableContentInfo: PlayableContentInfo get() = playableInfo

    companion object Factory {
        fun fromDto(dto: ChannelDetailsDto): ChannelDetailsItem = ChannelDetailsItem(
            favorite = null,
            info = ChannelDetailsInfoItem.fromDto(dto),
            eventsByDay = emptyList(),
            playableInfo = PlayableContentInfo.fromChannel(dto),
            timeShiftEvents = emptyList()
        )
    }
}
