package com.talnemex.v3.cardCollection

import app.ui.keyed.KeyProvider
import com.talnemex.difflist.SortableItem
import java.io.Serializable

/**
 * Because it is Serializable, every field type must serialize too; ItemLayoutType does as an enum.
 */
class CardCollection : SortableItem, Serializable {
    override val id: String? = null
    /**
     * Items sort by slug, so a null slug gives a null sort key.
     */
    override val sortKey: String?
        get() = slug

    private val description: String? = null
    private val slug: String? = null
    private val name: String? = null
    private val updateIntervalSec: Int? = null
    private val layoutType: ItemLayoutType? = null

    companion object Factory {
        fun createFromDto(dto: CardCollectionDto): CardCollection {
            dto.value
            throw NullPointerException()
        }
    }

    /**
     * key is the lowercase string for each layout type, e.g. POSTER has key "poster".
     */
    enum class ItemLayoutType(override val key: String): KeyProvider {
        HORIZONTAL("horizontal"),
        POSTER("poster"),
        LOGO("logo"),
        COVER("cover"),
        PHOTO("photo")
    }
}
