package com.talnemex.difflist

/**
 * An item known by its id and, where the server gives one, its slug (used in page links and
 * analytics).
 */
interface SortableItem : Identifiable {
    val slug: String?

    companion object {
        fun fromIdentity(identity: Identifiable) = if (identity is SortableItem) {
            identity as SortableItem
        } else {
            SortableItem.fromId(identity.id)
        }

        /**
         * The id stands in for the unknown slug.
         */
        fun fromId(id: String): SortableItem = object : SortableItem {
            override val id: String = id
            override val slug: String = id
        }
    }
}
