/*
 * Stores the whole collection item as a Serializable under "item" in a navigation Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ShortCollectionItem

internal class CollectionDetailsArgs(
    private val item: ShortCollectionItem
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", item)
    }
}
