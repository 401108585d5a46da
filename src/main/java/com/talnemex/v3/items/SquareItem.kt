package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem

/**
 * A square tile of a segment that opens its content's details.
 */
data class SquareItem(
    override val identity: ContentIdentity,
    override val slug: String?,
    val title: String,
    val preview: Image?,
    override val deeplink: String? = null,
    override val packageId: String? = null
) : SortableItem, IdentifiableItem, TitledItem {
    override val id: String get() = identity.id
}
