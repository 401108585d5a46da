package com.talnemex.difflist

/**
 * Represents item with an additional boolean property (marked as selected or not)
 *
 * @param item      Source item
 * @param selected  Marks item as selected
 */
data class ItemWithSelection<T : Identifiable>(val item : T, val selected : Boolean) : Identifiable {
    /**
     * The wrapped item's id is reused, so a selection change keeps the same identity when lists
     * are diffed.
     */
    override val id: String = item.id
}
