/*
 * Turns the item's id into a news ContentIdentity and stores it under "item", the key
 * ContentAndPlayArgs uses for its identity.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.SortableItem
import com.talnemex.v3.items.ContentIdentity

internal class NewsAndPlayArgs(
    private val idAndSlug: SortableItem
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable(
            "item",
            ContentIdentity.ofNews(idAndSlug.id)
        )
    }
}
