package com.talnemex.v3.interactors.series

import com.talnemex.v3.items.SeriesDetailsItem
import rx.Single

/**
 * Loads series details through the shared details cache.
 */
class SeriesDetailsCache {
    /**
     * Fully qualified because this class shares its simple name with the cache.
     */
    fun loadSeriesDetails(id: String): Single<SeriesDetailsItem> =
        com.talnemex.cache.SeriesDetailsCache.getItemById(id)
}
