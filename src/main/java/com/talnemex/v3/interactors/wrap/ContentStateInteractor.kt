/*
 * Turns a content stream into screen states and keeps the latest one in state, so going offline
 * shows that state with OFFLINE status and coming back online replays it before new content
 * arrives.
 */
package com.talnemex.v3.interactors.wrap

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import rx.Observable

/**
 * Interactor which wraps given content interactor to provide current [ScreenState] of the content.
 * By default state is [ScreenState] with status [ScreenStatus.LOADING]
 */
class ContentStateInteractor<Content>(
    private val observeContentInteractor: SingleUseCase<Content, UseCaseHelpers>,
    initialState: ScreenState<Content> = ScreenState<Content>(
        ScreenStatus.LOADING
    )
) : SingleUseCase<ScreenState<Content>, UseCaseHelpers> {
    /**
     * Written only while online and read on every offline switch, so it outlives each
     * subscription.
     */
    var state: ScreenState<Content> = initialState

    override fun execute(params: UseCaseHelpers): Observable<ScreenState<Content>> {
        return observeContentInteractor.execute(params)
            .map { ScreenState(ScreenStatus.CONTENT, it) }
            .onErrorReturn { ScreenState(ScreenStatus.ERROR) }
            .let { contentState ->
                OfflineModeManager
                    .observeOfflineState()
                    .distinctUntilChanged()
                    .switchMap { offline ->
                        if (offline) {
                            // Copying keeps the previous content, so an offline screen can still
                            // show data.
                            Observable.just(state.copy(status = ScreenStatus.OFFLINE))
                        } else {
                            // startWith emits the stored state first, and contentState is
                            // subscribed again on each return online; an error becomes a stored
                            // ERROR state.
                            contentState
                                .doOnNext { state = it }
                                .startWith(state)
                        }
                    }
            }
    }
}
