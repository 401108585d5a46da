/*
 * Offers an ObservableList for data binding whose contents are replaced as a whole. setItems diffs
 * old against new with DiffCallback and move detection, swaps the backing list, then replays the
 * diff through ListUpdateObserver. ListUpdateObserver turns each insert, remove, move and change
 * into ListChangeRegistry notifications.
 */
package com.talnemex.utils.observable

import androidx.databinding.ListChangeRegistry
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.talnemex.difflist.DiffCallback
import java.util.AbstractList

class DiffObservableList<T> : AbstractList<T>(), ObservableList<T> {
    /**
     * Only whole-list assignment changes this; the list is never edited in place.
     */
    private var items: List<T> = emptyList()
    private val listeners = ListChangeRegistry()
    private val updateCallback: ListUpdateCallback = ListUpdateObserver()
    private val detectMoves = true

    override val size: Int get() = items.size

    override operator fun get(index: Int): T = items[index]

    override fun clear() {
        val count = items.size
        items = emptyList()
        // Listeners get a single removal covering 0 until the old size; clearing an empty list
        // reports a count of 0.
        listeners.notifyRemoved(this, 0, count)
    }

    fun setItems(newItems: List<T>) {
        // The diff must compare the old list before the swap. Updates are dispatched only after
        // the swap, so listeners reading the list see the new contents.
        val result = calculateDiff(items, newItems)
        items = newItems
        result.dispatchUpdatesTo(updateCallback)
    }

    override fun addOnListChangedCallback(listener: ObservableList.OnListChangedCallback<out ObservableList<T>>) {
        listeners.add(listener)
    }

    override fun removeOnListChangedCallback(listener: ObservableList.OnListChangedCallback<out ObservableList<T>>) {
        listeners.remove(listener)
    }

    private fun calculateDiff(oldList: List<T>, newList: List<T>): DiffUtil.DiffResult {
        val diffCallback = DiffCallback(oldList, newList)
        return DiffUtil.calculateDiff(diffCallback, detectMoves)
    }

    private inner class ListUpdateObserver : ListUpdateCallback {
        override fun onMoved(position: Int, count: Int) {
            // ListUpdateCallback's second argument is the target position. It is passed as "to",
            // with one item moved.
            listeners.notifyMoved(this@DiffObservableList, position, count, 1)
        }

        override fun onInserted(position: Int, count: Int) {
            // Only inserts and removals bump AbstractList's modCount, so active iterators fail
            // fast. Moves and changes leave it as is.
            modCount++
            listeners.notifyInserted(this@DiffObservableList, position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            modCount++
            listeners.notifyRemoved(this@DiffObservableList, position, count)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            // The diff payload is dropped, so listeners only get the changed range.
            listeners.notifyChanged(this@DiffObservableList, position, count)
        }
    }
}
