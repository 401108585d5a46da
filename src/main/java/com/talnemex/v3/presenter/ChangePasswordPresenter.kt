/*
 * Drives a password change form. showPromoCode and showPromoError store the new and current
 * passwords, hideProgress validates both and submits the change, and renderState maps the private
 * state and field errors onto an EnterState for the view. After the server accepts the change,
 * SmartLock saves the username and new password, the state becomes PasswordChanged, and a
 * two-second timer dismisses the view. Field values and errors live in the presenter, so
 * renderState restores them whenever the view attaches again.
 */
package com.talnemex.v3.presenter

import app.res.config.Plurals
import app.res.config.StringIds
import com.talnemex.api.ApiError
import com.talnemex.api.OfflineError
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.mvp.tasks.toTask as toTaskNoParams
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.contract.EnterState
import com.talnemex.v3.contract.PromoView
import com.talnemex.v3.contract.SmartLockView
import com.talnemex.v3.interactors.auth3.DelayInteractor
import com.talnemex.v3.interactors.security.ChangePasswordInteractor
import com.talnemex.v3.utils.SmartLock
import java.util.concurrent.TimeUnit

class ChangePasswordPresenter : MvpPresenter<SmartLockView>(), PromoView {

    private val closePageTimer = DelayInteractor(2L, TimeUnit.SECONDS)
    /**
     * This is read once when the presenter is created, so later config changes do not affect
     * validation.
     */
    private val minPasswordLength = AuthConfigStore.config.passwordMinLength

    private val smartLock = SmartLock(applicationContext)

    private var currentPassword = ""
    private var newPassword = ""
    private var currentPasswordError: String? = null
    private var newPasswordError: String? = null

    private var state = State.Enter

    private fun validatePassword(password: String): String? {
        // Blank is checked first, so eight spaces get the empty-password message rather than
        // passing the length check. With a minimum of 6, "abc" gets the n-symbols message built
        // for 6.
        return when {
            password.isBlank() -> resources.getString(StringIds.empty_password_error)
            password.length < minPasswordLength -> resources.getString(
                StringIds.password_should_contains_n_symbols,
                resources.getQuantityString(Plurals.symbols, minPasswordLength, minPasswordLength)
            )
            else -> null
        }
    }

    private fun validateBothPasswords(): Boolean {
        // Both validations run before the check, so both field errors are refreshed together on
        // each submit.
        newPasswordError = validatePassword(newPassword)
        currentPasswordError = validatePassword(currentPassword)

        return newPasswordError == null && currentPasswordError == null
    }

    private fun toErrorMessage(error: Throwable) = when {
        // Offline wins: an ApiError 400 raised while OfflineModeManager reports offline still
        // shows the no-connection message.
        error is OfflineError || OfflineModeManager.isOffline() ->
            resources.getString(StringIds.no_internet_connection)
        error is ApiError && error.status == 400 ->
            resources.getString(StringIds.invalid_password_error)
        else -> resources.getString(StringIds.unknown_server_error)
    }

    override fun showPromoCode(password: String) {
        // The form re-renders only on a real change, and editing clears that field's stale error.
        if (newPassword != password) {
            newPassword = password
            newPasswordError = null
            renderState()
        }
    }

    override fun showPromoError(password: String) {
        if (currentPassword != password) {
            currentPassword = password
            currentPasswordError = null
            renderState()
        }
    }

    override fun hideProgress() {
        if (!validateBothPasswords()) {
            renderState()
        } else {
            state = State.Loading
            renderState()
            runTask(
                ChangePasswordInteractor().changePassword(
                    oldPassword = currentPassword,
                    newPassword = newPassword
                ).toRxCompletable(
                    {
                        state = State.Enter
                        // A failed change returns to the form and attaches the message to the
                        // current password field only.
                        currentPasswordError = toErrorMessage(it)
                        renderState()
                    },
                    { onPasswordChanged() }
                )
            )
        }
    }

    private fun onPasswordChanged() {
        val result = ProfileCache.getProfileSingle()
            .flatMap {
                // The avatar URL is requested at 512x512 when the profile has an avatar image.
                it?.username?.let { username ->
                    smartLock.saveCredentials(
                        username,
                        newPassword,
                        it.avatar?.image?.getImageUrl(512, 512)
                    )
                }
            }
        runTask(result.toRxSingle(
            {
                // This first callback is the error path, as in hideProgress. The password is
                // already changed on the server, so a failed credential save still completes the
                // page and starts the close timer.
                state = State.PasswordChanged
                renderState()
                startClosePageTimer()
            },
            {
                // State is set before the branch so that, after a resolution request, the next
                // onViewAttached renders Idle and starts the close timer.
                state = State.PasswordChanged
                when (it) {
                    is SmartLock.Result.ResolutionRequired ->
                        view?.requestCredentials(it.resolvable)
                    else -> {
                        renderState()
                        startClosePageTimer()
                    }
                }
            }
        ))
    }

    private fun renderState() {
        view?.showEnterState(
            when (state) {
                State.Enter -> {
                    // The valid flag only checks that both fields are non-blank; the minimum
                    // length is enforced when hideProgress validates.
                    val valid = !currentPassword.isBlank() && !newPassword.isBlank()
                    EnterState.Enter(
                        newPassword,
                        currentPassword,
                        valid,
                        newPasswordError,
                        currentPasswordError
                    )
                }
                State.Loading -> EnterState.Loading
                State.PasswordChanged -> EnterState.Idle
            }
        )
    }

    /**
     * Start timer for close/finish of activity
     */
    private fun startClosePageTimer() {
        addTask(closePageTimer.toTaskNoParams {
            view?.dismiss()
        })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        renderState()
        // This restarts the close timer when the view comes back after the password was already
        // changed, for example after the credential resolution.
        if (state == State.PasswordChanged) {
            startClosePageTimer()
        }
    }

    internal enum class State {
        Loading,
        Enter,
        PasswordChanged
    }
}
