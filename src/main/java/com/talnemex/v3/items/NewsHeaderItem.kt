/*
 * Models a news section header for one short collection, sharing that collection's id and noting
 * whether more items exist.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class NewsHeaderItem(
    val collection: ShortCollectionItem,
    val hasMore: Boolean
) : Identifiable {
    override val id: String = collection.id

    override fun toString(): String {
        return "NewsHeader(collection=$collection, hasMore=$hasMore)"
    }
}
