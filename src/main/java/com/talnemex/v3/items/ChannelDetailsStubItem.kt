/*
 * Holds only a channel's favorite flag and info; fromDto sets favorite to false, where
 * ChannelDetailsItem.fromDto leaves it null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ChannelDetailsDto

data class ChannelDetailsStubItem(
    val favorite: Boolean?,
    val info: ChannelDetailsInfoItem
) {
    companion object Factory {
        fun fromDto(dto: ChannelDetailsDto): ChannelDetailsStubItem = ChannelDetailsStubItem(
            favorite = false,
            info = ChannelDetailsInfoItem.fromDto(dto)
        )
    }
}
