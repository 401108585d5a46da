/*
 * Pairs a list item with its delete mark, under the item's own id.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.Identifiable

data class WithDeleteMark<T : Identifiable>(
    val item: T,
    val markedToDelete: Boolean?
) : Identifiable {
    override val id: String
        get() = item.id

    companion object {
        /**
         * A null set gives a null mark; otherwise the mark says whether the set contains the id.
         */
        fun <T : Identifiable> create(item: T, set: Set<String>?) =
            WithDeleteMark(item, set?.contains(item.id))
    }
}
