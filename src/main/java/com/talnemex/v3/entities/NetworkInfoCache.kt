/*
 * Keeps the network info response for up to an hour. A refresh resets the cache first, so the
 * returned Single is built after the reset.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.NetworkInfoDto
import rx.Single
import java.util.concurrent.TimeUnit

object NetworkInfoCache {
    private val cache = RxSingleCache(maxAgeMillis = TimeUnit.HOURS.toMillis(1L)) {
        Api().getNetworkInfo()
    }

    fun getNetworkInfo(): Single<NetworkInfoDto> =
        cache.single

    fun refreshNetworkInfo(): Single<NetworkInfoDto> {
        cache.reset()
        return cache.single
    }
}
