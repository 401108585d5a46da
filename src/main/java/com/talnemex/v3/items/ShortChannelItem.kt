/*
 * Converts a ShortChannelDto into a serializable channel item that can be sorted and diffed, and
 * that exposes a CHANNEL content identity built from its id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.ShortChannelDto
import java.io.Serializable

data class ShortChannelItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val isFavorite: Boolean,
    val icon: Image?,
    val preview: Image?,
    val catchupPeriod: PeriodItem?,
    val marker: Marker?,
    val dvbPosition: Int?
) : SortableItem, IdentifiableItem, Serializable {
    /**
     * Pairs the channel id with the CHANNEL type, so this item is identified by id and kind
     * together.
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.CHANNEL)

    companion object Factory {
        // isFavorite always starts false here. catchupPeriod is set only when catch-up is marked
        // available and a period is present. The marker comes from the first DTO marker key alone
        // and is null when no Marker matches it.
        fun fromDto(channelData: ShortChannelDto) = ShortChannelItem(
            id = channelData.id,
            slug = channelData.slug,
            name = channelData.name,
            isFavorite = false,
            icon = Image.createLogo(channelData.images),
            preview = Image.createFromDto(channelData.preview),
            catchupPeriod = channelData.catchupAvailability
                ?.takeIf { it.available }
                ?.period
                ?.let { PeriodItem.fromDto(it) },
            marker = Marker.values().find { it.key == channelData.markers?.firstOrNull() },
            dvbPosition = channelData.dvbPosition
        )
    }
}
