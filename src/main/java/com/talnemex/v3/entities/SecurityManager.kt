/*
 * Provides the logged-in user's security settings through an RxSingleCache configured with retry
 * on error and a 5000 ms max age; when logged out, it yields null. Parental-control and PIN
 * changes reset that cache and emit on subject. observeSettings then switches to a fresh settings
 * request.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.SecuritySettings
import rx.Single
import rx.subjects.PublishSubject

object SecurityManager {
    /**
     * Carries a timestamp that serves only as a trigger for observeSettings; its value is never
     * read.
     */
    private val subject = PublishSubject.create<Long>()

    private val cache = RxSingleCache<SecuritySettings?>(
            retryOnError = true,
            maxAgeMillis = 5000L
    ) {
        if (AuthManager.isLoggedIn()) {
            ApiUser().securitySettings.map { result ->
                SecuritySettings.create(result.data, TvApplication.instance.resources)
            }
        } else {
            Single.just(null)
        }
    }

    fun changeParentalControl(isEnabled: Boolean) = ApiUser().changeParentalControl(isEnabled).toCompletable()
            .doOnCompleted { onSecurityChanged() }

    fun createPin(pin: String) = ApiUser().createNewPin(pin).toCompletable()
            .doOnCompleted { onSecurityChanged() }

    fun getSettings() = cache.single

    fun observeSettings() = subject.startWith(System.currentTimeMillis())
            .switchMap { getSettings().toObservable() }

    /**
     * Clears both the settings cache, which notifies observers, and the separate PIN validity
     * cache.
     */
    fun refresh() {
        onSecurityChanged()
        resetLocalCache()
    }

    fun resetLocalCache() {
        PinValidityCache.invalidate()
    }

    fun onSecurityChanged() {
        cache.reset()
        subject.onNext(System.currentTimeMillis())
    }
}
