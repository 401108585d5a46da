/*
 * Appends the client id, client version, locale and timezone as query parameters to the URL of
 * each request that passes through this OkHttp interceptor. The values are read once, when the
 * companion object initializes, and are then reused for all requests.
 */
package com.talnemex.api.util

import app.res.config.StringIds
import com.talnemex.api.DeviceInfo
import com.talnemex.app.TvApplication
import java.util.Locale
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

class ClientAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder().url(
                chain.request().url().newBuilder()
                    .addQueryParameter("client_id", clientId)
                    .addQueryParameter("client_version", clientVersion)
                    .addQueryParameter("locale", locale)
                    .addQueryParameter("timezone", timezone)
                    .build()
            ).build()
        )

    companion object {
        private val clientId = TvApplication.instance.getString(StringIds.client_id)
        private val clientVersion = DeviceInfo.clientVersion
        // This is the raw UTC offset in seconds and ignores daylight saving, so UTC+3 gives 10800.
        private val timezone = (TimeZone.getDefault().rawOffset / 1000).toString()
        // This is a BCP 47 tag such as en-US.
        private val locale = Locale.getDefault().toLanguageTag()
    }
}
