/*
 * Caches the logged-in user's linked devices, returning an empty list without an API call when
 * nobody is logged in.
 */
package com.talnemex.cache

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.data.UserDeviceData
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeLongBy
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.utils.AuthStatus
import rx.Single

object DevicesCache {
    private val devicesCache = RxSingleCache {
        loadDevices()
    }

    /**
     * Each user change reported by AuthStatus resets the cache, so the next devicesSingle reloads
     * for the new user; this subscription starts when the object is first accessed.
     */
    init {
        AuthStatus.observeUserChanges()
            .subscribeLongBy { clearDevices() }
    }

    private fun loadDevices(): Single<List<UserDeviceData>> {
        return if (AuthManager.isLoggedIn()) {
            ApiUser()
                .linkedDevices
                .map { it.data }
        } else {
            Single.just(emptyList())
        }
    }

    val devicesSingle
        get() = devicesCache.single

    fun clearDevices() {
        devicesCache.reset()
    }
}
