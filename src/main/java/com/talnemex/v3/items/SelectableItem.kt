/*
 * Wraps an item with a selection flag while reusing the item's id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class SelectableItem<T: Identifiable>(val item: T, val selected: Boolean) : Identifiable {
    override val id: String = item.id
}
