package com.talnemex.difflist

/**
 * An item known by its id and, where the server gives one, its slug (used in page links and
 * analytics).
 */
interface SortableItem : Identifiable {
    val slug: String?

    /**
     * sortKey is the lowercased slug, or the id when the slug is null or blank.
     */
    val sortKey: String
        get() = slug
            ?.lowercase()
            ?.takeUnless { it.isBlank() }
            ?: id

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
