/*
 * Pairs an item with its related-content context, and reports the wrapped item's identity and id
 * as its own.
 */
package com.talnemex.features.player.related

import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.IdentifiableItem

data class WithRelatedContextItem<T : IdentifiableItem>(
    val item: T,
    val relatedContentContext: RelatedContentContext
) : IdentifiableItem {
    override val identity: ContentIdentity get() = item.identity

    override val id: String get() = item.id
}
