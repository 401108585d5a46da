package com.talnemex.v3.interactors

import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContentProvider
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * The player's content: its details as they load, with the access state of its playable info.
 * setContent switches to another identity; null gives the empty state.
 */
class ObserveContentWithAvailabilityState(identity: ContentIdentity?) {
    private val contentSubject = BehaviorSubject.create<ContentIdentity?>(identity)
    private val availabilityInteractor = PlayableContentDownloadInteractor()

    fun setContent(identity: ContentIdentity?) = contentSubject.onNext(identity)

    fun setPlaybackProgress(progress: Progress) = ContentDetailsInteractor.reportPlayerProgress(progress)

    /**
     * While the details load (or when they have nothing to play) access counts as unrestricted.
     */
    fun observe(): Observable<ContentWithAvailabilityState> = contentSubject
        .distinctUntilChanged()
        .switchMap { identity ->
            identity?.let { ContentDetailsInteractor.loadDetails(it) }
                ?.switchMap { content ->
                    val info = (content.value as? PlayableContentProvider)?.playableContentInfo
                    info?.let {
                        availabilityInteractor.interact(it).map { access -> ContentWithAvailabilityState(access, content, info) }
                    } ?: Observable.just(ContentWithAvailabilityState(AccessState.Unrestricted, content))
                }
                ?: Observable.just(ContentWithAvailabilityState.empty())
        }
}
