/*
 * Runs ChunkedPager's work through a TaskExecutor so it runs only while a view is attached. Stream
 * preloads are keyed by channelStream and list loads by the loader or interactor. load cancels the
 * previous interactor's task before replacing it, and resume subscribes the stored interactor
 * again after the view reattaches.
 */
package app.paging

import app.paging2.ItemsListState
import app.paging.contract.ChunkLoader
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.mvp.tasks.toTask as toRxObservable
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.v3.interactors.offline.MayOfflineState

internal class TaskChunkedPager(
    private val taskExecutor: TaskExecutor,
    onNextState: (MayOfflineState<out ItemsListState<*>>) -> Unit
) : ChunkedPager(onNextState) {

    fun updateRange(from: Int, to: Int) {
        loadRange(from, to)?.let {
            // A null from loadRange means there is nothing to schedule.
            taskExecutor.executeWhenViewAttached(it.toRxSingle(key = channelStream))
        }
    }

    fun clearRange() {
        reset()
    }

    fun <TParams : Any, TItem : Any> load(
        interactor: ChunkLoader<TParams, TItem>,
        firstChunkParams: TParams
    ) {
        this.interactor?.let {
            // The previous interactor's task is cancelled before loadFirstChunk replaces the
            // stored interactor.
            taskExecutor.cancelTask(it)
        }
        // The new loader becomes this.interactor at once; while the view is detached nothing is
        // loaded, and resume() starts it.
        val firstChunk = loadFirstChunk(
            interactor,
            firstChunkParams
        )
        // While detached, the load is only stored; resume subscribes it later.
        if (taskExecutor.state == TaskExecutor.State.VIEW_ATTACHED) {
            taskExecutor.executeWhenViewAttached(
                firstChunk.toRxObservable(key = interactor)
            )
        }
    }

    fun resume() {
        // Does nothing while detached or before any load, since interactor is then null.
        if (taskExecutor.state != TaskExecutor.State.VIEW_ATTACHED) {
            return
        }
        this.interactor?.let { interactor ->
            taskExecutor.executeWhenViewAttached(
                subscribeToInteractor(interactor).toRxObservable(key = interactor)
            )
        }
    }
}
