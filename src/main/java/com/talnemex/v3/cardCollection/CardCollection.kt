/*
 * Models a card collection page block as a PageBlockType, a SortableItem exposing id and slug, and
 * Serializable. fromDto copies each field of a CardCollectionDto and turns its layout string into
 * an ItemLayoutType by matching the key.
 */
package com.talnemex.v3.cardCollection

import app.ui.keyed.KeyProvider
import com.talnemex.difflist.SortableItem
import com.talnemex.v3.items.PageBlockType
import java.io.Serializable

class CardCollection(
    override val id: String,
    override val slug: String?,
    private val description: String?,
    private val name: String?,
    private val updateIntervalSec: Int?,
    private val layoutType: ItemLayoutType?
) : PageBlockType(), SortableItem, Serializable {

    companion object Factory {
        /**
         * An unknown layout type gives a null layoutType.
         */
        fun fromDto(dto: CardCollectionDto) = CardCollection(
            id = dto.id,
            slug = dto.slug,
            description = dto.description,
            name = dto.name,
            updateIntervalSec = dto.updateIntervalSec,
            layoutType = ItemLayoutType.values().find { it.key == dto.layoutType }
        )
    }

    /**
     * Keys are matched exactly and case-sensitively, so "poster" gives POSTER, while "Poster" or a
     * null string gives a null layoutType.
     */
    enum class ItemLayoutType(override val key: String): KeyProvider {
        HORIZONTAL("horizontal"),
        POSTER("poster"),
        LOGO("logo"),
        COVER("cover"),
        PHOTO("photo")
    }
}
