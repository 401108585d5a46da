package com.talnemex.v3.interactors.offline

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.OfflineModeManager
import com.talnemex.utils.RxSingleCache
import rx.Observable
import rx.functions.Func1

/**
 * Interactor which caches data from source interactor and emits them while device is online.
 * if request fails, empty observable will be returned
 */
class GetAndCacheDataWhenOnlineInteractor<Result>(
    private val getDataInteractor: ObservableUseCase<Result, UseCaseHelpers>
) : SingleUseCase<Result, UseCaseHelpers> {
    /**
     * The source always gets fresh UseCaseHelpers, not the caller's params, and its result is
     * shared through the cache.
     */
    private val cache = RxSingleCache<Result>(
        true,
        createSingle = { getDataInteractor.execute(UseCaseHelpers()) })

    /**
     * distinctUntilChanged drops the same cached value when it is emitted again after repeated
     * online signals.
     */
    override fun execute(params: UseCaseHelpers): Observable<Result> = OfflineModeManager
        .observeOfflineState()
        // only pass through while online
        .filter(Negate)
        .switchMap {
            // A failure ends only this inner stream, and the outer stream waits for the next
            // online signal.
            cache.single.toObservable().onErrorResumeNext(EmptyOnError)
        }
        .distinctUntilChanged()

    /**
     * Lets through only false offline-state values, meaning online.
     */
    private object Negate : Func1<Boolean, Boolean> {
        override fun call(item: Boolean): Boolean = !item
    }

    private object EmptyOnError : Func1<Throwable, Observable<Nothing>> {
        override fun call(error: Throwable): Observable<Nothing> = Observable.empty()
    }
}
