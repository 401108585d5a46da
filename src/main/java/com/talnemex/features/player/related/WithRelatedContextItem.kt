package com.talnemex.features.player.related

import com.talnemex.v3.items.ContentIdentifiable
import com.talnemex.v3.items.ContentIdentity

/**
 * Identity and id come from the wrapped item; only data-class equality also compares the context.
 */
data class WithRelatedContextItem<T : ContentIdentifiable>(
    val item: T,
    val relatedContentContext: RelatedContentContext
) : ContentIdentifiable {
    override val identity: ContentIdentity get() = item.identity

    override val id: String get() = item.id
}
