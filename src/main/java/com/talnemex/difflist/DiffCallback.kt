/*
 * Compares item lists for DiffUtil: two entries are the same item when both are non-null, of one
 * class, and have equal ids if Identifiable, else are equal; contents match on equals.
 */
package com.talnemex.difflist

import androidx.recyclerview.widget.DiffUtil

class DiffCallback(
    private val oldItems: List<Any?>,
    private val newItems: List<Any?>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        val old = oldItems[oldPos]
        val new = newItems[newPos]

        // A null on either side is never equal here, even null against null, so it always counts
        // as changed.
        return old != null && new != null && old == new
    }

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        val old = oldItems[oldPos]
        val new = newItems[newPos]

        return old != null && new != null && old.javaClass == new.javaClass && when {
            old is Identifiable && new is Identifiable -> old.id == new.id
            else -> old == new
        }
    }
}
