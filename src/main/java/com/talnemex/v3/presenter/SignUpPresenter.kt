/*
 * Runs a sign-up screen through three steps: entering credentials, accepting the EULA, and
 * confirming the user after the sign-up request succeeds. The view's continue action first checks
 * the password and the username's availability and moves to EULA_ACCEPTANCE. A second continue
 * sends the sign-up through AuthService; on success the presenter saves the credentials with
 * SmartLock and switches to USER_CONFIRMATION. updateViewState renders these state changes once
 * the auth config has been fetched. The username and password fields own child presenters bound to
 * the view, and their text changes drive the continue-button progress state.
 */
package com.talnemex.v3.presenter

import app.auth.AuthService
import app.common.resources.R
import app.res.config.StringIds
import com.talnemex.analytics.forgotPasswordEvent
import com.talnemex.api.ApiError
import com.talnemex.api.OfflineError
import com.talnemex.libcommonutils.Analytics
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toRxSingleDefaults
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParamsDefaults
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.AnalyticsEvents
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.AuthMessages
import com.talnemex.utils.LicenseLinksFactory
import com.talnemex.utils.Log
import com.talnemex.v3.contract.SignInContract
import com.talnemex.v3.contract.SmartLockContract
import com.talnemex.v3.interactors.wrap.FunctionResultInteractor
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.utils.PasswordField
import com.talnemex.v3.utils.SmartLock
import com.talnemex.v3.utils.UsernameField

/**
 * A non-empty predefinedPhone pre-fills the username, and onViewAttached then validates it.
 */
class SignUpPresenter(private val predefinedPhone: String?) : MvpPresenter<SignInContract>(), SmartLockContract {
    /**
     * Constants are declared in a different order from the flow, which runs CREDENTIALS_INPUT,
     * then EULA_ACCEPTANCE, then USER_CONFIRMATION.
     */
    internal enum class State {
        CREDENTIALS_INPUT,
        USER_CONFIRMATION,
        EULA_ACCEPTANCE
    }

    private var state = State.CREDENTIALS_INPUT

    private val authConfig = AuthConfigStore.config
    /**
     * Read once from the config snapshot at construction and used only by isTypeAllowedForAuth.
     * The form itself is opened with the config fetched in updateViewState.
     */
    private val authType = authConfig.registrationFieldType

    /**
     * Wraps the config observable so updateViewState can wait for the current config before
     * rendering.
     */
    private val configInteractor =
        FunctionResultInteractor<AuthConfigItem, UseCaseHelpers>({ AuthConfigStore.configObservable })

    private val smartLock = SmartLock(applicationContext)

    /**
     * The field's tasks run through runWhileViewAttached, and its child presenter is bound using
     * signInContract.
     */
    private val usernameField = UsernameField(
        onTextChanged = ::onUsernameTextChanged,
        onUpdateAvailability = ::onUpdateAvailability,
        taskRunnableContext = this::runWhileViewAttached
    ).also {
        bindChildTo(it.phoneOrEmailPresenter) { signInContract }
    }

    private val passwordField = PasswordField(resources, ::onPasswordTextChanged).also {
        bindChildTo(it.passwordPresenter) { authContract }
    }

    /**
     * A null or empty predefinedPhone leaves the username untouched.
     */
    init {
        predefinedPhone?.takeIf { it.isNotEmpty() }?.let {
            Log.debug(this, "predefinedPhone=$it")
            usernameField.username = it
        }
    }

    /**
     * Clears both fields before rendering, so the form comes back empty after the confirmation
     * step has used the password.
     */
    private fun resetToCredentials() {
        usernameField.phoneOrEmailPresenter.clear()
        passwordField.passwordPresenter.clear()
        state = State.CREDENTIALS_INPUT
        updateViewState()
    }

    /**
     * USERNAME accepts any detected type, PHONE accepts only MSISDN, EMAIL accepts only EMAIL, and
     * any other auth type rejects everything. For example, in PHONE mode an EMAIL result returns
     * false, so validation shows the hint.
     */
    private fun isTypeAllowedForAuth(type: UserAvailabilityItem.Type): Boolean {
        return when (authType) {
            AuthConfigItem.AuthType.USERNAME -> true
            AuthConfigItem.AuthType.PHONE -> type == UserAvailabilityItem.Type.MSISDN
            AuthConfigItem.AuthType.EMAIL -> type == UserAvailabilityItem.Type.EMAIL
            else -> false
        }
    }

    private fun isFormValidNow(): Boolean {
        return usernameField.isUsernameValid() && passwordField.isPasswordValid()
    }

    private fun onPasswordTextChanged() {
        updateContinueButton()
    }

    /**
     * Reacts only to a taken username of known type. An unavailable UNKNOWN result is ignored
     * here, while validateUsernameOrShowError shows the hint for it.
     */
    private fun onUpdateAvailability(availability: UserAvailabilityItem) {
        if (!availability.isAvailable && availability.type != UserAvailabilityItem.Type.UNKNOWN) {
            Log.debug(this, "username already registered")
            showUsernameAlreadyRegistered(availability.type)
        }
    }
    private fun onUsernameTextChanged() {
        updateContinueButton()
    }

    override fun onSignIn() {
        AnalyticsEvents.logRegisterWithPhone(usernameField.username)
        view?.router?.signIn(usernameField.username)
    }

    /**
     * Only ApiError and OfflineError change the UI. Status 429 shows the too-many-tries message on
     * the username field, any other API status sends the view back, and offline shows the
     * no-connection message.
     */
    private fun showSignUpError(error: Throwable) {
        when (error) {
            is ApiError -> {
                if (error.isStatus(429)) { // Too many requests
                    usernameField.phoneOrEmailPresenter.showErrorRes(StringIds.too_many_tries)
                } else {
                    withView { onBack() }
                }
            }

            is OfflineError -> {
                usernameField.phoneOrEmailPresenter.showErrorRes(StringIds.no_internet_connection)
            }
        }
    }

    /**
     * State is set before the save so that updateViewState renders USER_CONFIRMATION even when
     * saving fails. When SmartLock needs a resolution, the view gets the resolvable and
     * updateViewState is not called here.
     */
    private fun showUserConfirmation() {
        state = State.USER_CONFIRMATION
        val observable = smartLock.saveCredentials(usernameField.username, passwordField.password)
        runWhileViewAttached(observable.toRxSingleDefaults(onError = { updateViewState() }, onSuccess = { result ->
            if (result is SmartLock.Result.ResolutionRequired<*>) {
                withView { onSmartLockResult(result.resolvable) }
            } else {
                updateViewState()
            }
        }))
    }

    private fun showUsernameAlreadyRegistered(type: UserAvailabilityItem.Type) {
        withView {
            onUsernameType(type)
        }
    }

    /**
     * Exactly one callback runs, and only once a result is known. An invalid local format fails at
     * once, with no availability check.
     */
    private fun validateUsernameOrShowError(onSuccess: () -> Unit, onError: () -> Unit) {
        if (!usernameField.isUsernameValid()) {
            onError()
            return
        }
        // The order of checks matters. An unavailable UNKNOWN result gets the hint, a taken known
        // type gets the registered notice, and an available but disallowed type gets the hint.
        // Only an available, allowed type succeeds.
        val handleAvailability: (UserAvailabilityItem) -> Unit = { availability ->
            when {
                !availability.isAvailable && availability.type == UserAvailabilityItem.Type.UNKNOWN -> {
                    usernameField.showHint()
                    onError()
                }

                // show "account is taken" error
                !availability.isAvailable -> {
                    showUsernameAlreadyRegistered(availability.type)
                    onError()
                }

                !isTypeAllowedForAuth(availability.type) -> {
                    usernameField.showHint()
                    onError()
                }

                else -> {
                    onSuccess()
                }
            }
        }
        // A changed username triggers a fresh check, and request failures go to showSignUpError.
        // An unchanged one reuses lastCheck; if that or its availability is null, neither callback
        // runs.
        if (usernameField.hasChanged()) {
            usernameField.checkAvailability(
                handleAvailability,
                ::showSignUpError
                )
        } else {
            usernameField.lastCheck?.also { it.availability?.also(handleAvailability) }
        }
    }

    /**
     * Outside the credentials step this closes the view; inside it, the call only logs analytics.
     */
    override fun onRequestCode() {
        if (state != State.CREDENTIALS_INPUT) {
            withView { finishView() }
        } else {
            logRegisterStart()
        }
    }

    /**
     * Continue: from the credentials to the EULA, and from the EULA to the sign-up request.
     */
    override fun onSignUp() = if (state == State.EULA_ACCEPTANCE) acceptEula() else continueToEula()

    /**
     * Tracks the forgot-password event and opens either the web page or the password reset page.
     */
    override fun onForgotPassword() = showResendTimerEnd()

    /**
     * An invalid password shows its error and stops without a username check. Otherwise the move
     * to the EULA happens only in the asynchronous success callback.
     */
    private fun continueToEula() {
        val isPasswordValid = passwordField.isPasswordValid()
        if (!isPasswordValid) {
            passwordField.validatePassword()
        }
        if (isPasswordValid) {
            val onSuccess = {
                state = State.EULA_ACCEPTANCE
                updateViewState()
                updateContinueButton()
            }
            val onFailure = { updateContinueButton() }
            validateUsernameOrShowError(
                onSuccess,
                onFailure
                )
        }
    }

    private fun logRegisterStart() {
        AnalyticsEvents.logRegisterStart()
    }

    /**
     * A pre-filled username, such as one from predefinedPhone, is re-validated on every attach,
     * but the state is not changed here.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        if (usernameField.username.isNotEmpty()) {
            val onSuccess = {
                updateContinueButton()
            }
            val onFailure = { updateContinueButton() }
            validateUsernameOrShowError(
                onSuccess,
                onFailure
                )
        }
        updateViewState()
        updateContinueButton()
    }

    /**
     * The login is normalized before sending. The last detected username type is passed and may be
     * null, and isAuthAvailable counts as false when there is no view.
     */
    private fun acceptEula() {
        val username = AuthMessages.normalizeLogin(usernameField.username)
        val password = passwordField.password
        val currentType = usernameField.lastCheck?.availability?.type
        val observable = AuthService.signUp(username, password, currentType, view?.isAuthAvailable ?: false)
        runWhileViewAttached(observable.toRxCompletable(
            onError = ::showSignUpError,
            onSuccess = ::showUserConfirmation
        ))
    }

    override fun onRetry() {
        AnalyticsEvents.logLoginWithPhoneOrEmail(usernameField.username)
    }

    /**
     * A valid form hides the progress indicator and an invalid one shows it.
     */
    private fun updateContinueButton() {
        withView {
            when {
                isFormValidNow() -> hideProgress()
                else -> showProgress()
            }
        }
    }

    /**
     * Rendering waits for the config task, which runs only while the view is attached, so a
     * detached view shows nothing for the current state.
     */
    private fun updateViewState() {
        val configTask = configInteractor.toTaskWithCallbackNoParamsDefaults(onSuccess = { config ->
            withView {
                when (state) {
                    State.CREDENTIALS_INPUT -> {
                        openAuth(
                            config.registrationCustomText,
                            config.registrationFieldType,
                            config.notificationsCheckboxEnabled,
                            config.notificationsCheckboxDefaultValue
                        )
                    }

                    State.USER_CONFIRMATION -> {
                        Log.debug(
                            this,
                            "userConfirmationMode text=${usernameField.username} usernameType=${usernameField.lastCheck?.availability?.type}"
                        )
                        // Routing to login happens only for a known type. A null or UNKNOWN type
                        // skips it, but the screen still resets.
                        usernameField.lastCheck?.availability?.type
                            ?.takeIf { it != UserAvailabilityItem.Type.UNKNOWN }
                            ?.also {
                                AuthMessages.routeLogin(
                                    phoneOrEmail = usernameField.username,
                                    password = passwordField.password,
                                    isRegistration = true,
                                    isRecovery = false,
                                    usernameType = it,
                                    router = router
                                )
                            }

                        // Runs after routeLogin has read the password. It clears both fields,
                        // returns to CREDENTIALS_INPUT and calls updateViewState again, which
                        // opens the credentials form.
                        resetToCredentials()
                    }

                    State.EULA_ACCEPTANCE -> {
                        // The license links are built from the fetched config, so the dialog
                        // follows the current registration settings.
                        showDialog(LicenseLinksFactory.getInstance().buildSignUpLicenseLinks(config))
                    }
                }
            }
        })
        runWhileViewAttached(configTask)
    }

    /**
     * The same use_web_registration flag chooses between the web page and the in-app sign-up,
     * which receives the current username.
     */
    fun showResendTimerStart() {
        // With web registration the web page is opened and the username is not passed on.
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            view?.router?.showSignUpWeb()
        } else {
            view?.router?.signUp(usernameField.username)
        }
        // The password is cleared in both branches, after navigating.
        passwordField.passwordPresenter.clear()
    }

    /**
     * Clearing the password after navigating matches showResendTimerStart, so the password is not
     * kept in the field after leaving.
     */
    fun showResendTimerEnd() {
        Analytics.trackAnalyticEvent(forgotPasswordEvent())
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            view?.router?.showSignUpWeb()
        } else {
            view?.router?.showPasswordResetPage(usernameField.username)
        }
        passwordField.passwordPresenter.clear()
    }
}
