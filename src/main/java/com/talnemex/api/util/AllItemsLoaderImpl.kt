/*
 * Adapts a lambda that takes an offset and a count into an AllItemsLoader, so getAll can page
 * through it.
 */
package com.talnemex.api.util

import rx.Single

class AllItemsLoaderImpl<T>(
    private val createLoad: (Int, Int) -> Single<ListItemsResponse<T>>
) : AllItemsLoader<T>() {
    override fun createLoad(offset: Int, count: Int) = createLoad.invoke(offset, count)
}
