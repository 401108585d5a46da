/*
 * Loads the page list through PagesApi and keeps it in a FlowCache for up to two hours, keeping
 * only pages that map to PageItem.Blocks. A failed load is retried up to a count read from app
 * resources, and only for errors that isRetryableError accepts.
 */
package com.talnemex.v3.pages

import app.res.config.Integers
import com.talnemex.api.ApiError
import com.talnemex.app.TvApplication
import com.talnemex.utils.coroutines.FlowCache
import com.talnemex.v3.items.PageItem
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

class PagesRepository(
    val api: PagesApi
) {
    /**
     * Read once when the repository is built and made a Long, the type retry takes.
     */
    private val tryCountBeforeOffline = TvApplication.instance.resources.getInteger(Integers.try_count_before_offline).toLong()

    private val cache = FlowCache(invalidateOnlyCacheOnError = true, maxCacheAgeInMills = TimeUnit.HOURS.toMillis(2)) {
        flow {
            // Pages that fromDto maps to null are dropped, and only PageItem.Blocks are kept.
            emit(api.pages().data.mapNotNull { PageItem.fromDto(it) }.filterIsInstance<PageItem.Blocks>())
        }.retry(tryCountBeforeOffline) {
            // The delay runs before the check, so even an error that is not retried waits one
            // second before it fails the flow.
            delay(1000)
            isRetryableError(it)
        }
    }

    private fun isRetryableError(error: Throwable): Boolean =
        error is ApiError && error.isInvalidApiParameter()

}
