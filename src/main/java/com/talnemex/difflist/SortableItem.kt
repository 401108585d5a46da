package com.talnemex.difflist

interface SortableItem : Identifiable {
    /**
     * sortKey is the lowercased title, or the id when the title is null or blank. For example,
     * title "News" gives "news".
     */
    val title: String?
    val sortKey: String
        get() = title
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
         * The title equals the id, so sortKey is the lowercased id, and "ABC" gives "abc".
         */
        fun fromId(id: String): SortableItem = object : SortableItem {
            override val id: String = id
            override val title: String = id
        }
    }
}
