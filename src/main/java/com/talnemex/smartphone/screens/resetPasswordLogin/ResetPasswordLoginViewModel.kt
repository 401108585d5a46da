/*
 * Backs the password reset login screen. submit checks the login's availability, then by the user
 * type requests either a phone call reset or a reset code. Results come back on the main thread as
 * LiveData updates. Inline problems go to error, and navigation outcomes go to confirmationEvent
 * or errorEvent. submitEnabled is off while a request runs and turns back on with either result.
 * The Rx subscription is kept so that onCleared can cancel it.
 */
package com.talnemex.smartphone.screens.resetPasswordLogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiError
import com.talnemex.api.OfflineError
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.AuthMessages
import com.talnemex.v3.items.UserAvailabilityItem
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Asks for the login whose password is to be reset and starts the reset: a login confirmed by a
 * phone call goes to the dial page, any other gets a code sent and goes to the code page.
 */
class ResetPasswordLoginViewModel(login: String) : ViewModel() {

    enum class ConfirmationType { PHONE, CODE }

    class Confirmation(val type: ConfirmationType, val login: String, val usernameType: UserAvailabilityItem.Type)

    class ErrorMessage(val message: String, val login: String)

    val authType = AuthConfigStore.config.loginFieldType
    val title = AuthMessages.getPasswordResetMessage(authType)
    val hint = AuthMessages.getPasswordResetHint(authType)

    val login = MutableLiveData(login)
    /**
     * This turns off on submit and back on with either outcome. A second submit replaces the
     * subscription without cancelling the first.
     */
    val submitEnabled = MutableLiveData(true)
    val error = MutableLiveData<String>()

    /**
     * Confirmation and error events carry the login as typed, not the normalized one.
     */
    val confirmationEvent = MutableLiveData<Confirmation>()
    val errorEvent = MutableLiveData<ErrorMessage>()

    private var subscription: Subscription? = null

    fun submit() {
        // The availability check uses the raw login, and the reset requests use the normalized
        // one.
        val login = login.value.orEmpty()
        val normalizedLogin = AuthMessages.normalizeLogin(login)
        error.value = null
        submitEnabled.value = false
        subscription = AuthMessages.checkUserAvailability(login)
            .flatMap { user ->
                when {
                    // No reset is requested for an available or unknown login; the user passes
                    // straight to the result handling.
                    user.isAvailable || user.type == UserAvailabilityItem.Type.UNKNOWN -> Single.just(user)
                    // The request's own result is replaced by the user, so the subscriber can
                    // still choose the page from the user type.
                    AuthMessages.isCallConfirmation(user.type) -> ApiAuth().requestPasswordReset(normalizedLogin).toSingle().map { user }
                    else -> ApiAuth().sendPasswordResetCode(normalizedLogin).toSingle().map { user }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                submitEnabled.value = true
                when {
                    // UNKNOWN is checked first, so a login of unknown type always gets the format
                    // error inline.
                    user.type == UserAvailabilityItem.Type.UNKNOWN -> error.value = AuthMessages.getFormatErrorMessage(authType)
                    // An available login leads to the user not found message, sent as an event
                    // together with the login.
                    user.isAvailable -> errorEvent.value = ErrorMessage(AuthMessages.getUserNotFoundMessage(authType, user.type), login)
                    AuthMessages.isCallConfirmation(user.type) -> confirmationEvent.value = Confirmation(ConfirmationType.PHONE, login, user.type)
                    else -> confirmationEvent.value = Confirmation(ConfirmationType.CODE, login, user.type)
                }
            }, {
                submitEnabled.value = true
                error.value = TvApplication.instance.getString(
                    when {
                        // HTTP status 429 maps to the too many tries message, offline errors to
                        // the no connection message, and any other failure to the generic sending
                        // error.
                        it is ApiError && it.isStatus(429) -> StringResourceIds.too_many_tries
                        it is OfflineError -> StringResourceIds.no_internet_connection
                        else -> StringResourceIds.error_sending_password
                    }
                )
            })
    }

    override fun onCleared() {
        // Cancelling drops a pending result, so no LiveData is set after the ViewModel is cleared.
        subscription?.unsubscribe()
    }
}
