/*
 * Caches watch-progress percentages per content id for ten minutes and loads missing or expired
 * ids in one blocking batch request. getOrLoadProgresses fills the cache and returns fresh values,
 * and getOrLoadProgressItems pairs those values with progress ids. observeProgresses reruns the
 * lookup each time the cache is dropped. The cache is dropped on profile id changes and after
 * bursts of updates settle. Signed-out users and empty id lists get an empty map.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.Log
import com.talnemex.v3.entities.utils.UpdatesBus
import com.talnemex.v3.items.WatchProgressInfo
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object WatchProgressCache {
    private data class Entry(
        val progressId: String,
        val percentsWatched: Int?,
        val expiresAtTimestamp: Long
    ) {
        /**
         * Expired entries report null, so callers treat them like missing ones; entries cached
         * with a null percentage also read as absent.
         */
        fun percentsAt(now: Long) = if (expiresAtTimestamp > now) percentsWatched else null
    }

    private val expirationMillis = TimeUnit.MINUTES.toMillis(10)

    private val cacheInvalidated = PublishSubject.create<Unit>()
    private val progressCache = ConcurrentHashMap<String, Entry>()

    init {
        Observable.merge(
            ProfileCache.observeProfileIdChanges(),
            // Watch updates are debounced for 10 seconds before the cache is dropped
            UpdatesBus.observeUpdates().debounce(10, TimeUnit.SECONDS).map { }
        ).subscribeBy {
            progressCache.clear()
            cacheInvalidated.onNext(Unit)
        }
    }

    private fun getCachedProgresses(contentIds: List<String>): Map<String, Int> {
        val now = System.currentTimeMillis()
        return contentIds.mapNotNull { id ->
            progressCache[id]?.percentsAt(now)?.let {
                id to it
            }
        }
            .toMap()
    }

    /**
     * Callers run one at a time, each blocking on the network request while holding the lock, so a
     * second caller usually finds ids the first one cached.
     */
    @Synchronized
    fun getOrLoadProgresses(contentIds: List<String>): Single<Map<String, Int>> {
        return if (AuthManager.isLoggedIn() && contentIds.isNotEmpty()) {
            // Example: for ids a, b, c where a is fresh, b expired and c uncached, idsToLoad is
            // [b, c].
            val idsToLoad = contentIds.filter { progressCache[it]?.let { e -> e.expiresAtTimestamp > System.currentTimeMillis() } != true }
            Log.debug(this, "getOrLoadProgresses() contentIds.size=${contentIds.size}")
            if (idsToLoad.isNotEmpty()) {
                Log.debug(this, "getOrLoadProgresses() start request idsToLoad.size=${idsToLoad.size}")
                // A failed request yields an empty list and nothing is cached, so the ids are
                // requested again next time.
                var requestFailed = false
                val loadedProgressMapping = ApiUser().getWatchProgressByIds(idsToLoad)
                    .onErrorReturn {
                        requestFailed = true
                        emptyList()
                    }
                    .toBlocking()
                    .value()
                    .associate { entry ->
                        entry.resource.id to (entry.id to if (entry.completed) 100 else entry.percents)
                    }

                val expiresAtTimestamp = System.currentTimeMillis() + expirationMillis
                // Ids without a loaded progress are cached too, so they are not requested again
                val idsToCache = idsToLoad.map {
                    it to (loadedProgressMapping[it]?.let { progress ->
                        Entry(progress.first, progress.second, expiresAtTimestamp)
                    } ?: Entry("empty_progress", null, expiresAtTimestamp))
                }

                Log.debug(this, "getOrLoadProgresses() putting to cache ${idsToCache.size} items")
                if (!requestFailed) progressCache.putAll(idsToCache)
            } else {
                Log.debug(this, "getOrLoadProgresses() return cached values")
            }

            // Reads the cache again, so ids that failed to load or have no percentage are left out
            // of the result.
            Single.just(getCachedProgresses(contentIds))
        } else {
            Single.just(emptyMap())
        }
    }

    fun getOrLoadProgressItems(contentIds: List<String>) =
        getOrLoadProgresses(contentIds).map { progresses ->
            progresses.map { (id, percentsWatched) ->
                progressCache[id]
                    ?.progressId
                    ?.let { id to WatchProgressInfo(it, percentsWatched) }
            }
                .filterNotNull()
                .toMap()
        }

    fun observeProgresses(contentIds: List<String>): Observable<Map<String, Int>> =
        cacheInvalidated.startWith(Unit).switchMap {
            // Loaded off the request threads: the lookup blocks for its own request, which needs one of them.
            Single.defer { getOrLoadProgresses(contentIds) }.subscribeOn(Schedulers.io()).toObservable()
        }.startWith(getCachedProgresses(contentIds)).distinctUntilChanged()
}
