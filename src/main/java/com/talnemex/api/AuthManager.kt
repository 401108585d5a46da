/*
 * Keeps the signed-in access token in memory, read from shared preferences when the object
 * initialises, and answers login-state queries from it. Logout and onTokenResponse both go through
 * updateToken, which saves the new token, clears the auth client's HTTP cache on logout and then
 * notifies user-change listeners.
 */
package com.talnemex.api

import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.data.meta.AccessToken
import com.talnemex.data.meta.AccessTokenResponse
import com.talnemex.utils.TvLogger
import com.talnemex.utils.UserChangeNotifier
import app.res.config.BooleanResources

import java.io.IOException

object AuthManager {

    /**
     * Volatile so the unlocked reads in the getters and in updateToken see the latest write.
     */
    @Volatile
    private var accessToken: AccessToken? =
        AccessToken.readFromSharedPreferences(TvApplication.instance)

    fun isAuthRequired(): Boolean =
        TvApplication.instance.resources.getBoolean(BooleanResources.user_need_auth)

    fun isLoggedIn() = accessToken != null

    fun getAccessToken() = accessToken?.accessToken

    fun getAccessTokenInfo() = accessToken

    fun getCurrentProfileId(): String? = ProfileCache.getCurrentProfile()?.id

    fun logout() {
        updateToken(null)
    }

    private fun updateToken(tokenNew: AccessToken?) {
        val tokenOld = accessToken
        if (tokenNew == tokenOld) {
            return
        }
        synchronized(this) {
            // Checked again under the lock because another thread may have stored the same token
            // after the first check.
            if (tokenNew == accessToken) {
                return
            }
            if (tokenNew == null) {
                // Clear the token client's HTTP cache on logout
                try {
                    ApiClients.getAuthClient().cache()?.evictAll()
                } catch (e: IOException) {
                    TvLogger.logErrorThrowable(this@AuthManager, e)
                }
            }
            AccessToken.saveToSharedPreferences(tokenNew)
            accessToken = tokenNew
        }
        // Runs outside the lock and only after a real change, because both early returns skip it.
        UserChangeNotifier.getInstance().postUserChanged()
    }

    fun needsAuthentication() = isAuthRequired() && !isLoggedIn()

    fun onTokenResponse(response: AccessTokenResponse) {
        updateToken(response.getAccessToken())
    }
}
