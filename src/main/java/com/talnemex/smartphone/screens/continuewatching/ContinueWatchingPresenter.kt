/*
 * Drives the continue-watching list. A paginator over grouped watch history feeds loaded items
 * into showItems, and a set of marked ids adds selection on top of them. deleteMarkedItems sends
 * the marked items to the batch delete and rebuilds the paginator once the delete completes.
 */
package com.talnemex.smartphone.screens.continuewatching

import app.paging2.ItemsListState
import app.paging.presenter.ItemsPresenter
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.watched.GroupWatchHistoryInteractor
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.params.PaginationParams

class ContinueWatchingPresenter : MvpPresenter<ContinueWatchingView>() {
    private var taskKey: Any? = null
    private var items: ItemsListState<Any>? = null
    /**
     * Null means selection mode is off, and an empty set means it is on with nothing marked.
     */
    private var markedIds: HashSet<String>? = null
    private var paginator : ItemsPresenter<PaginationParams, Any>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        view?.renderState(ContinueWatchingView.State.getEmpty())
        resetInteractor()
    }

    fun loadMore() {
        paginator?.reload()
    }

    private fun resetInteractor() {
        // Cancelling the previous load first keeps a stale paginator from overwriting items after
        // a reset.
        taskKey?.let { cancelTask(key = it) }
        paginator = ItemsPresenter(GroupWatchHistoryInteractor(), PaginationParams())
        paginator!!.toTaskWithResultNoParams {
            items = it
            showItems()
        }.also {
            taskKey = it.key
            runTask(it)
        }
    }

    fun selectItem(id: String? = null) {
        markedIds = HashSet()
        if (id != null) markedIds?.add(id)
        showItems()
    }

    /**
     * Returns true only when selection mode was on and has now been left.
     */
    fun clearSelection() : Boolean {
        return if (markedIds != null) {
            markedIds = null
            showItems()
            true
        } else false
    }

    fun toggleMarked(id : String) {
        if (markedIds == null) markedIds = HashSet()
        // For example, toggling "a" twice gives {a} and then an empty set, which stays in
        // selection mode.
        if (markedIds!!.contains(id))
            markedIds!!.remove(id)
        else
            markedIds!!.add(id)
        showItems()
    }

    fun deleteMarkedItems() {
        val markedList = markedIds?.toList()
        if (markedList != null) {
            // This filter reads the marked set before the set is cleared on the next line.
            val items = items?.items?.filterIsInstance<ContentProgressItem>()?.filter { markedIds?.contains(it.id) == true } ?: emptyList()
            markedIds = null
            if (items.isNotEmpty()) {
                // The list is reloaded once all marked items are deleted
                BatchDeleteContinueWatchingInteractor.interact(items)
                    .doOnCompleted { postWithView { resetInteractor() } }
                    .toRxCompletable()
                    .let { addTask(it) }
            } else
                showItems()
        }
        markedIds = null
    }

    private fun showItems() {
        // Nothing is rendered until the first page result has arrived.
        if (items != null)
            view?.renderState(ContinueWatchingView.State(items!!, markedIds))
    }
}
