/*
 * Passes an event's id, and whether back navigation should return to the parent, into a navigation
 * Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.EventItem

internal class EventDetailsOrPlayArgs(
    private val item: EventItem,
    private val backToParent: Boolean
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", item.id)
        bundle.putBoolean("back_to_parent", backToParent)
    }
}
