/*
 * Loads the API's page list through an RxSingleCache with a two-hour max age, converting each DTO
 * with PageItem.fromDto and dropping those that come back null. Each load also waits for the
 * Android config to arrive, then stores the first page's id in lastPageId before the list reaches
 * subscribers of pagesSingle. clearCache resets the cache, and the onResetCache hook clears the
 * stored id along with the list.
 */
package com.talnemex.cache

import app.res.config.Integers
import com.talnemex.api.Api
import com.talnemex.api.ApiError
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.retryDelayedWhenCondition
import com.talnemex.utils.AndroidConfigRepository
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.PageItem
import rx.Single
import java.util.concurrent.TimeUnit

/**
 * Caches the pages defined by the API. The id of the first loaded page is kept in [lastPageId].
 */
object ApiDefinedPagesCache {
    private val tryCountBeforeOffline = TvApplication.instance.resources.getInteger(Integers.try_count_before_offline)

    private val pagesCache = RxSingleCache(
        retryOnError = true,
        maxAgeMillis = TimeUnit.HOURS.toMillis(2),
        onResetCache = {
            pages = null
            lastPageId = null
        }
    ) {
        Api().getPage()
            // the config only has to be loaded; its value is not used
            .zipWith(AndroidConfigRepository.configObservable.toSingle()) { pages, _ -> pages }
            .map { pages -> pages.mapNotNull { PageItem.fromDto(it) } }
            .doOnSuccess {
                // An empty page list leaves lastPageId null.
                lastPageId = it.firstOrNull()?.id
                pages = it
            }
            .retryDelayedWhenCondition(tryCountBeforeOffline, 1000) { isRetryableError(it) }
    }

    private var pages: List<PageItem>? = null
    var lastPageId: String? = null
        private set

    /**
     * Only an ApiError that reports an invalid API parameter is retried; any other failure goes
     * straight to the subscriber.
     */
    private fun isRetryableError(e: Throwable): Boolean = e is ApiError && e.isInvalidApiParameter()

    fun clearCache() {
        pagesCache.reset()
    }

    val pagesSingle: Single<List<PageItem>>
        get() = pagesCache.single
}
