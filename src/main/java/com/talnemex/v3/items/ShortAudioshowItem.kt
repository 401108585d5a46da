/*
 * Maps an audioshow DTO into a sortable, identifiable item with a cover, a description and an
 * optional marker.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.ShortAudioshowDto

data class ShortAudioshowItem(
        override val id: String,
        override val slug: String,
        val name: String,
        val cover: Image?,
        val description: String,
        val marker: Marker?
) : SortableItem, IdentifiableItem {
    /**
     * Identity is derived from id, so copies with a new id stay consistent.
     */
    override val identity: ContentIdentity = ContentIdentity.ofAudioshow(id)

    companion object {
        fun fromDto(dto: ShortAudioshowDto) = ShortAudioshowItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                description = dto.description ?: "",
                marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
                cover = Image.createCover(dto.images)
        )
    }
}
