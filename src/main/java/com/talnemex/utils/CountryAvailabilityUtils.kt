/*
 * Asks the backend whether the service is available, then either runs the caller's callback or
 * routes to the geo-restricted page; the caller suspends until the answer arrives.
 */
package com.talnemex.utils

import app.navigation.PageRouter
import com.talnemex.api.Api
import com.talnemex.app.Page
import com.talnemex.kotlin.extensions.rx.await
import rx.Single

object CountryAvailabilityUtils {
    private fun checkAvailability(): Single<Boolean> = Api()
        .checkForAvailability()
        .map {
            Log.debug(CountryAvailabilityUtils, "launchAvailable() available=${it.data.available}")
            it.data.available
        }
        .onErrorResumeNext(Single.just(true))

    private fun showGeoRestrictedPage() {
        PageRouter.navigateWithOptions(Page.GEO_RESTRICT)
    }

    suspend fun launchIfAvailable(onAvailable: () -> Unit) {
        if (checkAvailability().await()) {
            onAvailable()
        } else {
            showGeoRestrictedPage()
        }
    }
}
