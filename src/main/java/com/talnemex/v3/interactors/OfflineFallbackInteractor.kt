/*
 * Switches a content stream by the app's offline flag. While online it runs the lazily created
 * interactor and keeps its last Content. When the app goes offline, or the source fails with
 * OfflineError, it shows that cached content or a Loading state. Each change of the flag cancels
 * the current inner stream through switchMap.
 */
package com.talnemex.v3.interactors

import app.paging.contract.Refreshable
import com.talnemex.api.OfflineError
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.interactors.wrap.LazyInteractor
import com.talnemex.v3.items.LoadableContent
import rx.Observable

class OfflineFallbackInteractor<TItem, TParams, TInteractor>(createItemsInteractor: () -> TInteractor) :
    LazyInteractor<TInteractor>(createItemsInteractor), SingleUseCase<LoadableContent<TItem>, TParams>
    where TInteractor : SingleUseCase<LoadableContent<TItem>, in TParams> {

    private val offlineState = LoadableContent.Loading<TItem>()
    private var lastItem: LoadableContent.Content<TItem>? = null
    /**
     * Resolved once, when the object is built; if the interactor is not Refreshable, reload does
     * nothing.
     */
    private var reloadable: Refreshable? = getOrCreateInteractor() as? Refreshable

    // While offline, the last loaded content (or the offline state) is shown instead
    override fun interact(params: TParams): Observable<LoadableContent<TItem>> =
        OfflineModeManager.observeOfflineState().distinctUntilChanged().switchMap {
            // distinctUntilChanged above means repeated identical flags do not restart the inner
            // stream.
            if (it) {
                lastItem?.let { Observable.just<LoadableContent<TItem>>(it) } ?: Observable.just<LoadableContent<TItem>>(offlineState)
            } else {
                // Only OfflineError is turned into a value. Any other error is rethrown and ends
                // the whole stream. After a fallback the inner stream completes, and the outer one
                // waits for the next flag change.
                getOrCreateInteractor().interact(params)
                    .doOnNext { data ->
                        if (data is LoadableContent.Content) {
                            // Loading or empty states are not cached, so the offline fallback
                            // keeps the last real content.
                            lastItem = data
                        }
                    }
                    .onErrorReturn { e ->
                        if (e is OfflineError) lastItem ?: offlineState
                        else throw e
                    }
            }
        }

    /**
     * Forwards to the wrapped interactor; it does not restart the offline flag observation.
     */
    override fun reload() {
        reloadable?.reload()
    }

}
