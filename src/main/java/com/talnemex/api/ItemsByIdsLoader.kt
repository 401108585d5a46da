/*
 * Adapts a Single-returning loader for a list of ids into an Rx function that emits the loader's
 * response as an Observable.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import rx.Single
import rx.functions.Func1

internal class ItemsByIdsLoader<T>(private val loader: (ids: List<String>) -> Single<ListItemsResponse<T>>) : Func1<List<String>, rx.Observable<out ListItemsResponse<T>>> {
    override fun call(list: List<String>) = loader(list).toObservable()
}
