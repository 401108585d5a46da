/*
 * Wraps a state source so subscribers keep getting a value while offline: each online emission
 * updates the remembered last value, and going offline replays that value flagged as offline.
 */
package com.talnemex.v3.interactors.offline

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.OfflineModeManager
import rx.Observable

/**
 * Interactor which stores latest state until device goes to the offline when cached state is returned.
 */
class CachedStateInteractor<T>(
    private val stateInteractor: SingleUseCase<T, UseCaseHelpers>,
    private var lastValue: T
) : SingleUseCase<MayOfflineState<T>, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Observable<MayOfflineState<T>> =
        OfflineModeManager
            .observeOfflineState()
            .switchMap { offline ->
                if (offline) {
                    // switchMap drops the online subscription, so one cached value is emitted per
                    // offline signal.
                    Observable.just(MayOfflineState(true, lastValue))
                } else {
                    stateInteractor.execute(params)
                        .map<MayOfflineState<T>> {
                            lastValue = it
                            MayOfflineState(false, lastValue)
                        }
                        .onErrorReturn {
                            // A failed fetch reports the last known value as online and ends this
                            // inner stream until the offline state next changes.
                            MayOfflineState(false, lastValue)
                        }
                }
            }
}
