/*
 * Passes only the item's id into a navigation Bundle; the rest of the SortableItem is not passed.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.SortableItem

internal class AudioshowDownloadsArgs(
    private val idAndSlug: SortableItem
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", idAndSlug.id)
    }
}
