/*
 * Wraps the unauthenticated AuthService endpoints for login, registration, account confirmation,
 * password reset and device registration. Every call goes through a RetrofitProvider held in the
 * companion and built with the plain client, so no user session is attached except the access
 * token that switchProfile passes explicitly. The token-issuing methods read the client id and
 * secret from string resources on each call. Most methods return Rx types, but refreshAccessToken
 * and requestDeviceToken run synchronously.
 */
package com.talnemex.api

import com.talnemex.advertisement.info.AdInfoFetcher
import com.talnemex.analytics.accountConfirmationEvent
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.Device
import com.talnemex.api.util.OneItemResponse
import com.talnemex.app.TvApplication
import com.talnemex.data.CodeValidity
import com.talnemex.data.meta.AccessTokenResponse
import com.talnemex.data.meta.DeviceToken
import com.talnemex.kotlin.extensions.rx.errorWhen as observableErrorWhen
import com.talnemex.libcommonutils.Analytics
import com.talnemex.v3.dto.PasswordResetWithoutConfirmationStatusDto
import com.talnemex.v3.dto.UserAvailabilityDto
import com.talnemex.v3.dto.UserConfirmationStatusDto
import app.net.cache.ApiServerUrl
import app.res.config.StringIds
import rx.Completable
import rx.Observable
import rx.Single

class ApiAuth {

    companion object {
        /**
         * Built from the server URL as it was when the companion initialised; a later URL change
         * takes effect only after resetRestFactory.
         */
        private var unauthorizedRestProvider = createRestProvider()

        private fun createRestProvider() = RetrofitProvider(
            ApiServerUrl.getInstance().value,
            ApiClients.getPlainClient(),
            AuthService::class.java
        )

        private fun getDefaultQuery() = ApiUtils.defQuery

        /**
         * Resolved on every call rather than stored, so each method uses whichever provider
         * resetRestFactory last installed.
         */
        private fun getRestService() = unauthorizedRestProvider.get()

        /**
         * Replaces the shared provider so later calls use the server URL current at this moment.
         */
        fun resetRestFactory() {
            unauthorizedRestProvider = createRestProvider()
        }
    }

    /**
     * Exchanges a one-time authorization code for tokens, sending the client credentials taken
     * from the app's resources.
     */
    fun loginWithCode(code: String): Single<AccessTokenResponse> {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        return getRestService().exchangeAuthCode(clientId, clientSecret, code).toSingle()
    }

    fun loginWithProvider(providerAuthUrl: String): Single<AccessTokenResponse> {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        // The last two arguments are fixed literals sent with every provider login; this service
        // call already returns a Single, so no conversion is needed.
        return getRestService().requestTokenByUrl(providerAuthUrl, clientId, clientSecret, "assertion", "external_uid")
    }

    fun loginWithToken(username: String, token: String): Single<AccessTokenResponse> {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        // The service takes the token before the username, the reverse of this method's
        // parameters.
        return getRestService().loginWithMsisdn(clientId, clientSecret, token, username).toSingle()
    }

    fun loginWithPassword(username: String, password: String): Single<AccessTokenResponse> {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        return getRestService().loginWithPassword(username, password, clientId, clientSecret).toSingle()
    }

    /**
     * Adds the username to the query returned by defQuery, then passes the response through the
     * errorWhen extension with invalidData as its check.
     */
    fun checkUserAvailability(phoneOrEmail: String): Observable<OneItemResponse<UserAvailabilityDto>> = getRestService()
            .checkUsernameAvailability(getDefaultQuery().apply { put("username", phoneOrEmail) })
            .observableErrorWhen { it.invalidData() }

    fun checkUserConfirmed(username: String): Observable<OneItemResponse<UserConfirmationStatusDto>> = getRestService()
            .getConfirmationStatus(getDefaultQuery(), username)
            .observableErrorWhen { it.invalidData() }

    /**
     * The confirmation analytics event is tracked only when the request completes; an error skips
     * it.
     */
    fun confirmUser(username: String, code: String): Completable =
            getRestService().confirmUser(getDefaultQuery(), username, code).toSingle().toCompletable()
                    .doOnCompleted { Analytics.trackAnalyticEvent(accountConfirmationEvent()) }

    /**
     * Blocks the calling thread until the server answers; an empty response body makes the
     * non-null assertion throw instead of returning null.
     */
    fun refreshAccessToken(refreshToken: String): AccessTokenResponse {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        return getRestService().refreshAccessToken(clientId, clientSecret, refreshToken).execute().body()!!
    }

    fun requestDeviceToken(): OneItemResponse<DeviceToken> {
        // The advertising id is optional: when no ad info is available, the device registers with
        // a null ifa.
        val adInfo = AdInfoFetcher.getAdInfo(TvApplication.instance)
        val device = Device(ifa = adInfo?.advertisingId)

        // Also synchronous; DeviceInfo.token calls this while holding its lock.
        return getRestService().registerDevice(device).execute().body()!!
    }

    fun registerUser(username: String, password: String, givePromo: Boolean): Single<BaseServerResponse> {
        return getRestService().registerUser(
                getDefaultQuery(),
                username,
                password,
                givePromo
        ).toSingle()
    }

    fun resendConfirmation(username: String): Observable<BaseServerResponse> =
            getRestService().sendConfirmationCode(getDefaultQuery(), username)

    /**
     * Completes on a successful response; toCompletable discards the response body.
     */
    fun resetPassword(username: String, code: String, password: String): Completable {
        return getRestService()
                .confirmPasswordReset(
                        getDefaultQuery(),
                        username,
                        code,
                        password
                )
                .toSingle()
                .toCompletable()
    }

    fun resetPasswordWithoutCode(username: String, password: String): Completable {
        return getRestService().changePassword(
                getDefaultQuery(),
                username,
                password
        ).toSingle().toCompletable()
    }

    fun requestPasswordReset(username: String): Observable<BaseServerResponse> =
            getRestService().requestPasswordReset(getDefaultQuery(), username)

    fun sendPasswordResetCode(username: String): Observable<BaseServerResponse> =
            getRestService().sendPasswordResetCode(getDefaultQuery(), username)

    /**
     * Gets tokens for another profile of the signed-in account by sending the current access token
     * from AuthManager along with the client credentials.
     */
    fun switchProfile(profileId: String): Single<AccessTokenResponse> {
        val clientId = TvApplication.instance.getString(StringIds.client_id)
        val clientSecret = TvApplication.instance.getString(StringIds.client_secret)
        return getRestService().loginSameAccount(
                getDefaultQuery(),
                profileId,
                clientId,
                clientSecret,
                AuthManager.getAccessToken()).toSingle()
    }

    fun validatePasswordResetCall(username: String): Observable<OneItemResponse<PasswordResetWithoutConfirmationStatusDto>> =
            getRestService().getPasswordResetStatus(getDefaultQuery(), username)
                    .observableErrorWhen { it.invalidData() }

    /**
     * Checks a reset code without changing the password; resetPassword sends the code together
     * with the new password.
     */
    fun validatePasswordResetCode(username: String, code: String): Observable<OneItemResponse<CodeValidity>> =
            getRestService().checkPasswordCodeValidity(getDefaultQuery(), username, code)
                    .observableErrorWhen { it.invalidData() }
}
