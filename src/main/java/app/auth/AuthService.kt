package app.auth

import app.navigation.PageRouter
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.AuthType
import com.talnemex.analytics.loginEvent
import com.talnemex.analytics.registrationEvent
import com.talnemex.analytics.toAuthType
import com.talnemex.analytics.toSocialAuthType
import com.talnemex.api.Api
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.app.Page
import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.cache.ProfileCache
import com.talnemex.data.meta.AccessTokenResponse
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.Log
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.items.UserAvailabilityItem
import rx.Completable
import rx.Single

object AuthService {

    /**
     * Verify if token exists then response was successful.
     */
    private fun checkAccessToken() {
        // Runs after the token response is stored, so login state reflects that response. Throwing
        // inside doOnSuccess turns into the Single's error, so device registration and the later
        // steps are skipped.
        if (AuthManager.isLoggedIn().not()) {
            throw Exception("Response without access_token")
        }
    }

    private val api: ApiAuth
        get() = ApiAuth()

    /**
     * The caches are cleared after the new token is stored, so the next fetches load data for the
     * new account.
     */
    private fun storeTokenAndClearCaches(response: AccessTokenResponse) {
        AuthManager.onTokenResponse(response)

        //reset pages cache
        ApiDefinedPagesCache.clearCache()
        //reset profiles cache
        ProfileCache.reset()
    }

    /**
     * Helper method to track login analytics on failure and on success of any call
     */
    private fun logAuthErrors(singleToTrack: Single<AccessTokenResponse>, authType: AuthType) =
        singleToTrack
            .doOnError { Analytics.trackAnalyticEvent(loginEvent(authType, false)) }
            .doOnSuccess { Analytics.trackAnalyticEvent(loginEvent(authType, true)) }


    /**
     * Helper method to complete auth after retrieving token
     * This method verifies that token is ok, registers current device,
     * and checks that user has sufficient rights for current country
     *
     * @param socialType Type of social network. Should be specified
     *                               only if user signed in using social network
     */
    private fun completeSocialAuth(
        responseToComplete: Single<AccessTokenResponse>,
        socialType: SocialType?
    ): Completable = responseToComplete
        .doOnSuccess { storeTokenAndClearCaches(it) }
        .doOnSuccess { checkAccessToken() }
        // Register device.
        .flatMap { ApiUser().registerDevice() }
        // Track account login
        .flatMap {
            // The profile cache was just reset, so this profile belongs to the account that just
            // signed in.
            ProfileCache.getProfileSingle().doOnSuccess {
                AnalyticsTracker.trackLogin(it?.trackingId, socialType)
            }
        }
        // Check if service is available in current country
        .flatMap {
            // An unavailable country does not fail the Completable. It navigates to the
            // geo-restriction page and completes.
            Api().checkForAvailability()
                .map { it.data.available }
                .doOnSuccess { isCountryAvailable ->
                    if (!isCountryAvailable) PageRouter.navigateWithOptions(Page.GEO_RESTRICT)
                }

        }
        .toCompletable()

    /**
     * Signs into the application using MSISDN.
     */
    fun signInWithMsisdn(
        phone: String,
        token: String
    ): Completable {
        val loginSingle = ApiAuth().loginWithToken(phone, token)
        // The login analytics event reflects only token retrieval. Later failures in
        // completeSocialAuth send no second event.
        val loggedInSingle = logAuthErrors(loginSingle, AuthType.MSISDN)

        return completeSocialAuth(loggedInSingle, null)
    }

    /**
     * Signs into the application using [phoneOrEmail] and password.
     */
    fun signInWithPassword(
        phoneOrEmail: String, password: String,
        type: UserAvailabilityItem.Type? = null
    ): Completable {
        val authType = AuthConfigStore.config.loginFieldType.toAuthType(type, phoneOrEmail)
        val loginSingle = ApiAuth().loginWithPassword(phoneOrEmail, password)
        val loggedInSingle = logAuthErrors(loginSingle, authType)

        return completeSocialAuth(loggedInSingle, null)
    }

    /**
     * Signs into the application using the provided [providerAuthUrl].
     */
    fun signInWithProvider(providerAuthUrl: String): Completable {
        val loginSingle = ApiAuth().loginWithProvider(providerAuthUrl)
        val loggedInSingle = logAuthErrors(loginSingle, AuthType.OPERATOR)

        return completeSocialAuth(loggedInSingle, null)
    }

    /**
     * Signs into the application with the provided [code].
     *
     * @param type Type of social network that was used to retrieve the code.
     * @return Completable that will fail if code is invalid.
     */
    fun signInWithSocial(type: SocialType?, code: String): Completable {
        // A null social type falls back to the generic SOCIAL analytics type.
        val socialAuthType = type?.toSocialAuthType() ?: AuthType.SOCIAL
        val loginSingle = ApiAuth().loginWithCode(code)
        val loggedInSingle = logAuthErrors(loginSingle, socialAuthType)

        return completeSocialAuth(loggedInSingle, type)
    }

    /**
     * Change current user profile.
     *
     * @param profile Profile to switch to
     */
    fun switchProfile(profile: ProfileItem): Completable {
        // Switching to the current profile completes immediately, without a request or cache
        // reset.
        if (profile.isCurrent) {
            return Completable.complete()
        } else {
            // The token is stored and the caches cleared before the profile is fetched, so the
            // fetch uses the switched profile.
            return ApiAuth().switchProfile(profile.id)
                .map { storeTokenAndClearCaches(it) }
                .flatMap { ProfileCache.getProfileSingle() }
                .doOnSuccess {
                    // The security cache is reset only after the new profile has loaded.
                    SecurityManager.resetLocalCache()
                    AnalyticsTracker.trackLogin(it?.trackingId, null)
                }
                .toCompletable()
        }
    }

    /**
     * Sends the registration credentials to be checked. If correct, will perform further flow.
     *
     * @param phoneOrEmail Phone or Email
     * @param password password
     * @param type Optional [UserAvailabilityItem.Type] to specify the type of authentication
     */
    fun signUp(
        phoneOrEmail: String,
        password: String,
        type: UserAvailabilityItem.Type?,
        withValidation: Boolean
    ): Completable {
        Log.debug(this, "signUp() phoneOrEmail=$phoneOrEmail")

        val authType = AuthConfigStore.config.registrationFieldType.toAuthType(type, phoneOrEmail)
        // This is sent when signUp is called, not on subscription, so it fires even if the request
        // never runs or fails.
        Analytics.trackAnalyticEvent(registrationEvent(authType))

        // Account creation is tracked only on success. No token is stored here, so the user is not
        // signed in by this call.
        return api.registerUser(phoneOrEmail, password, withValidation)
            .toCompletable()
            .doOnCompleted { AnalyticsTracker.trackAccountCreation() }
    }

}
