/*
 * Generic form of the last-loaded-item flow: a matching cached item is emitted alone as Success,
 * otherwise getItemById runs and its Success follows a Loading state.
 */
package com.talnemex.v3.interactors

import com.talnemex.cache.LastLoadedItemCache
import com.talnemex.mvp.usecase.SingleUseCase
import rx.Observable

class LastLoadedItemInteractor<TItem, TParams>(cache: LastLoadedItemCache<TItem, in TParams>) : SingleUseCase<LastLoadedItemInteractor.Result<TItem>, TParams> {

    sealed class Result<T> {
        class Loading<T> : Result<T>()
        class Success<T>(val value: T) : Result<T>()
    }

    private val cache = cache as LastLoadedItemCache<TItem, TParams>

    // Emits the last loaded item if it matches, otherwise loads it with a loading state first.
    override fun execute(params: TParams): Observable<Result<TItem>> {
        // Both branches map with an explicit Result<TItem> type, so the Elvis yields a single
        // Observable type and startWith can accept Loading.
        return cache.getCachedItemIfMatch(params)
                    ?.map<Result<TItem>> { Result.Success(it) }
                    ?.toObservable()
                    ?: cache.getItemById(params)
                        .map<Result<TItem>> { Result.Success(it) }
                        .toObservable()
                        .startWith(Result.Loading())
    }
}
