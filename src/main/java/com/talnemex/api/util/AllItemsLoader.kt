/*
 * Gathers every page of a paged list into one response: getAll calls the subclass's createLoad
 * with a growing offset, blocks on each page, appends its data and keeps the last page's meta. The
 * whole loop runs as one Single on the IO scheduler.
 */
package com.talnemex.api.util

import com.talnemex.data.meta.Meta
import rx.Single
import rx.schedulers.Schedulers

abstract class AllItemsLoader<T> {
    abstract fun createLoad(offset: Int, count: Int): Single<ListItemsResponse<T>>

    fun getAll(limit: Int): Single<ListItemsResponse<T>> {
        return Single.fromCallable {
            val items = mutableListOf<T>()
            var meta: Meta
            var offset = 0

            // Loads page after page until the offset reaches the reported total
            do {
                val result = createLoad(offset, limit)
                    .toBlocking()
                    .value()
                meta = result.meta
                items += result.data
                val pagination = result.meta.pagination
                // The next offset is where the returned page ends, so offset 20 with count 10
                // gives 30.
                offset = pagination.count + pagination.offset
            } while (offset < pagination.total)

            ListItemsResponse(items, meta)
        }.subscribeOn(Schedulers.io())
    }
}
