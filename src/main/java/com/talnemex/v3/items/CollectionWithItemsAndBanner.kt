/*
 * Pairs a collection with a page of items and a banner, copying id and name from the collection.
 */
package com.talnemex.v3.items

data class CollectionWithItemsAndBanner(
        val collection: ShortCollectionItem,
        override val items: List<Any>,
        override val hasMoreItems: Boolean,
        val banner: CollectionBanner
) : NamedListItem {
    override val id: String = collection.id
    override val name: String = collection.name
}
