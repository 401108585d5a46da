/*
 * Emits cached content at once when an item was passed in or an earlier load has finished;
 * otherwise it emits the Empty placeholder, then runs the wrapped interactor and wraps each result
 * as Content.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.LoadableContent
import rx.Observable

class CachedLoadStateInteractor<TItem>(
    private val loadStateInteractor: ObservableUseCase<TItem, in UseCaseHelpers>,
    private val item: TItem? = null
) : SingleUseCase<LoadableContent<TItem>, UseCaseHelpers> {

    private val loadingState = LoadableContent.Empty<TItem>()
    /**
     * Once this is set, later interact calls never reach loadStateInteractor again.
     */
    private var lastState: LoadableContent<TItem>? = item?.let { LoadableContent.Content(it) }

    override fun interact(params: UseCaseHelpers): Observable<LoadableContent<TItem>> =
        lastState?.let { Observable.just(it) }
            ?: loadStateInteractor.interact(params)
                .toObservable()
                .map<LoadableContent<TItem>> {
                    // Recording the value here lets later subscriptions skip both the placeholder
                    // and the load.
                    LoadableContent.Content(it).also { content ->
                        lastState = content
                    }
                }
                .startWith(loadingState)
}
