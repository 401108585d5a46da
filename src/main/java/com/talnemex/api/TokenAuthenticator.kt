/*
 * Adds device and access credentials to every outgoing request, and decides on authentication
 * challenges whether to retry. As an interceptor it stamps `Device-Token`, `Access-Token` and
 * `Device-Id`. When OkHttp calls `authenticate`, it parses the error body, clears or refreshes
 * tokens per error code, and returns a re-stamped request or null to give up. `lastRefreshTime` is
 * shared across calls and limits refreshes to one per minute.
 */
package com.talnemex.api

import android.text.TextUtils
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.utils.AnalyticsEvents
import com.talnemex.utils.TvLogger
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

object TokenAuthenticator : Authenticator, Interceptor {

    private var lastRefreshTime = 0L

    override fun authenticate(route: Route?, response: Response): Request? {
        try {
            // Any failure while reading or parsing the body is logged and ends in null, so the
            // caller gets the original failed response.
            val baseResponse = ApiUtils.GSON.fromJson(response.body()!!.charStream(), BaseServerResponse::class.java)
            if (baseResponse != null && shouldRetryRequest(baseResponse, response.request().header("Access-Token"))) {
                return addAuthHeaders(response.request())
            }
        } catch (t: Throwable) {
            TvLogger.logTraceFormatted(this, t)
        }

        return null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = addAuthHeaders(chain.request())
        return chain.proceed(request)
    }

    /**
     * `header` replaces any existing value, and a null token leaves that header out. Retries call
     * this again so refreshed tokens are picked up.
     */
    private fun addAuthHeaders(request: Request) =
            with(request.newBuilder()) {
                DeviceInfo.deviceTokenValue?.also {
                    header("Device-Token", it)
                }
                AuthManager.getAccessToken()?.also {
                    header("Access-Token", it)
                }
                header("Device-Id", DeviceInfo.deviceId)

                build()
            }

    private fun shouldRetryRequest(response: BaseServerResponse, requestToken: String?): Boolean {
        var retry = false // signal to retry the request with a new device token and/or access token
        if (response.hasError("device_authentication_required") || response.hasError("invalid_device_token")) {
            DeviceInfo.clearToken()
            // if error, force to update the device token
            retry = DeviceInfo.token != null
        }

        if (response.hasError("invalid_access_token")) {
            refreshAccessTokenIfNeeded(requestToken)
            // Check if the new access token is the same as before.
            // If so, don't retry request.
            if (!retry) {
                val newToken = AuthManager.getAccessToken()
                retry = newToken != null && newToken != requestToken
            }
        }

        // This check runs last, so it cancels any retry chosen above.
        if (response.hasError("user_authentication_required") && AuthManager.isAuthRequired()) {
            retry = false
            AnalyticsEvents.logRegisterStart()
        }

        return retry
    }

    private fun refreshAccessTokenIfNeeded(requestToken: String?) {
        val accessToken = AuthManager.getAccessToken()
        if (accessToken != null) {
            // A request token that differs from the current one means a newer token already
            // exists, so no refresh is needed before retrying.
            if (requestToken.isNullOrEmpty() || TextUtils.equals(requestToken, accessToken)) {
                refreshAccessTokenSyncInternal()
            }
        }
    }

    @Synchronized
    private fun refreshAccessTokenSyncInternal() {
        // Within 60,000 ms of the last successful refresh, nothing is refreshed. `lastRefreshTime`
        // is set only on success, so a failed refresh can be tried again at once.
        if (System.currentTimeMillis() - lastRefreshTime > 60 * 1000) {
            try {
                val refreshToken = AuthManager.getAccessTokenInfo()?.refreshToken ?: ""
                AuthManager.onTokenResponse(ApiAuth().refreshAccessToken(refreshToken))
                lastRefreshTime = System.currentTimeMillis()
            } catch (t: Throwable) {
                val isAuthError = { e: Throwable? -> (e as? ApiError)?.isStatus(401) == true }
                TvLogger.logTraceFormatted(this, t)
                // A 401 `ApiError`, raised directly or as the cause, logs the user out.
                if (isAuthError(t) || isAuthError(t.cause)) {
                    AuthManager.logout()
                    AnalyticsEvents.logRegisterStart()
                }
            }
        }
    }
}
