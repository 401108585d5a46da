/*
 * Shares one cached NoVpaidDevices result, fetched from the API and exposed as a Single through
 * devicesList.
 */
package com.talnemex.ad

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import com.talnemex.v3.items.NoVpaidDevices
import rx.Single
import java.util.concurrent.TimeUnit

object NoVpaidDevicesListCache {
    private val cache = RxSingleCache<NoVpaidDevices>(
        maxAgeMillis = TimeUnit.MINUTES.toMillis(60), // 1 hour
    ) {
        // A failed request becomes three empty lists, so subscribers receive an empty device set
        // instead of an error.
        Api().getNoVpaidDevicesList()
            .onErrorReturn { createEmptyDevicesList() }
            .map { NoVpaidDevices.fromDto(it) }
    }

    val devicesList: Single<NoVpaidDevices>
        get() = cache.single

    private fun createEmptyDevicesList(): NoVpaidDevicesListDto {
        return NoVpaidDevicesListDto(listOf(), listOf(), listOf())
    }
}
