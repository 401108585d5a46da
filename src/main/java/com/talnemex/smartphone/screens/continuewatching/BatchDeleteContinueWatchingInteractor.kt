package com.talnemex.smartphone.screens.continuewatching

import com.talnemex.v3.interactors.watched.DeleteContinueWatchingInteractor
import com.talnemex.v3.items.WatchedItem
import rx.Completable
import rx.Observable

object BatchDeleteContinueWatchingInteractor {
    /**
     * Runs one deletion per item; the Completable reports only completion or error, not items.
     */
    fun interact(params: List<WatchedItem>) : Completable {
        return Observable.from(params)
                         .M { deleteItem(it) }
                        .toCompletable()
    }

    private fun deleteItem(item: WatchedItem): Observable<Unit> = DeleteContinueWatchingInteractor.interact(item).toObservable()
}
