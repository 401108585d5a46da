/*
 * Tracks which items of one content type the user has marked as favorites, backed by a resettable
 * cache of ids loaded from the API. Add and remove calls go to the API and, on success, reset the
 * cache and emit a status for that id. A change of profile resets the cache and emits a global
 * change. List observers reload from the cache on every change, while per-id observers use an
 * emitted status directly and read the cache only for their first value.
 */
package com.talnemex.v3.entities

import app.navigation.PageRouter
import com.talnemex.analytics.bookmarkEvent
import com.talnemex.analytics.toResourceTypeFromContentType
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.app.Page
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.RxSingleCache
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.v3.items.ContentType
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

abstract class FavoritesManager(val contentType: ContentType) {
    private val globalChanges = PublishSubject.create<Any>()
    private val statusChanges = PublishSubject.create<Pair<String, Boolean?>>()
    /**
     * When logged out, the cache holds an empty list and makes no API call.
     */
    private val cache = RxSingleCache(retryOnError = true) {
        if (AuthManager.isLoggedIn())
            ApiUser().getFavoriteIds(contentType)
        else
            Single.just(emptyList())
    }

    init {
        // Reload favorites whenever the current profile changes
        ActivityWaiter.runWhenActivityReady {
            ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy(onNext = { notifyGlobalChanged() })
        }
    }

    private fun notifyGlobalChanged() {
        // The cache is reset before the event so that subscribers reading it in response get fresh
        // ids.
        cache.reset()
        globalChanges.onNext(Any())
    }

    private fun notifyStatusChanged(id: String, status: Boolean) {
        cache.reset()
        statusChanges.onNext(id to status)
    }

    fun addToFavorites(id: String, source: String?): Completable {
        return if (AuthManager.isLoggedIn()) {
            Analytics.trackAnalyticEvent(bookmarkEvent(contentType.toResourceTypeFromContentType(), source.orEmpty()))
            ApiUser().addToFavorites(contentType, id).doOnCompleted { notifyStatusChanged(id, true) }
        } else {
            // A logged-out user is sent to sign-in and the Completable finishes without adding
            // anything.
            PageRouter.navigateWithOptions(Page.SIGN_IN)
            Single.just(Unit).toCompletable()
        }
    }

    fun observeFavorites(): Observable<List<String>> = observeFavoritesChanged().switchMap {
        cache.single.toObservable()
    }

    /**
     * Seeding with a null status makes the first value come from the cache. Later adds or removes
     * of this id emit the known status without a refetch, and switchMap drops any lookup still
     * pending.
     */
    fun observeIsFavorite(id: String): Observable<Boolean?> = statusChanges.filter { it.first == id }
            .startWith(id to null)
            .switchMap { (id, status) ->
                if (AuthManager.isLoggedIn().not())
                    // Null stands for an unknown status while logged out.
                    Observable.just(null)
                else if (status == null)
                    cache.single.toObservable().map { list -> list.contains(id) }
                else
                    Observable.just(status)
            }

    fun observeFavoritesChanged(): Observable<Any> = globalChanges.mergeWith(statusChanges.map { Any() })
            .startWith(Any())

    fun removeFromFavorites(id: String): Completable {
        return ApiUser().removeFromFavorites(contentType, id).doOnCompleted { notifyStatusChanged(id, false) }
    }
}
