/*
 * Marks a batch of progress items as watched, with one WatchedMarker call per item, and completes
 * after every call has finished. An empty list completes immediately.
 */
package com.talnemex.smartphone.screens.continuewatching

import com.talnemex.v3.interactors.watched.WatchedMarker
import com.talnemex.v3.items.ContentProgressItem
import rx.Completable
import rx.Observable

object BatchDeleteContinueWatchingInteractor {
    fun interact(params: List<ContentProgressItem>) : Completable {
        // flatMap subscribes to each call without waiting for the previous one to finish, and an
        // error from any call ends the whole Completable with that error.
        return Observable.from(params)
                         .flatMap { deleteItem(it) }
                        .toCompletable()
    }

    private fun deleteItem(item: ContentProgressItem): Observable<Unit> = WatchedMarker.markWatched(item).toObservable()
}
