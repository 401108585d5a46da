/*
 * Runs a sign-in screen's logic over a generic AuthView: two field helpers own the username and
 * password, and every UI change goes through postWithView while async work is tied to the view
 * with runWhileViewAttached or runAttachedTask. On attach it restores or loads a detected phone
 * number (msisdn), prefills the username, may offer provider sign-in, and asks SmartLock for saved
 * credentials. Submitting validates both fields, checks the login's availability, then signs in
 * with the password. Password, msisdn and provider sign-ins all end in onAuthComplete, which
 * checks AuthManager and then closes the screen or first shows a page. The msisdnData field
 * persists across attaches.
 */
package com.talnemex.v3.presenter

import android.content.Intent
import app.auth.AuthService
import app.res.config.BooleanResources
import app.res.config.StringIds
import com.talnemex.api.ApiError
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.api.OfflineError
import com.talnemex.cache.ProfileCache
import com.talnemex.data.MsisdnData
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.AuthMessages
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.Log
import com.talnemex.v3.contract.AuthView
import com.talnemex.v3.contract.ResendView
import com.talnemex.v3.entities.NetworkInfoCache
import com.talnemex.v3.interactors.pages.FirstPageInteractor
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.utils.PasswordField
import com.talnemex.v3.utils.SmartLock
import com.talnemex.v3.utils.UsernameField

open class SignInBasePresenter<TView : AuthView>(
    private val hasPageNavigation: Boolean = false
) : MvpPresenter<TView>(), ResendView {
    /**
     * Read once at construction; when true, unconfirmed accounts go through
     * AuthMessages.routeLogin and each attach may offer the provider dialog.
     */
    private val isLeanback = resources.getBoolean(BooleanResources.is_leanback)
    /**
     * The field reports text changes and availability results back here, and uses
     * runWhileViewAttached to run its own tasks.
     */
    private val usernameField =
        UsernameField({ onUsernameTextChanged() }, { onUpdateAvailability(it) }) { runWhileViewAttached(it) }
    private val passwordField = PasswordField(resources) { onPasswordTextChanged() }
    /**
     * Kept across detach and reattach. After a failed load it holds MsisdnData.EMPTY, so later
     * attaches reuse it instead of loading again.
     */
    private var msisdnData: MsisdnData? = null
    /**
     * Created on the first formatMsisdn call that has both a token and a number.
     */
    private val phoneFormatHelper by lazy { PhoneFormatHelper(applicationContext) }
    private val pagesInteractor = FirstPageInteractor()
    private val smartLock = SmartLock(applicationContext)

    protected fun getUsernameField(): UsernameField = usernameField

    protected fun getPasswordField(): PasswordField = passwordField

    init {
        bindChildTo(usernameField.phoneOrEmailPresenter) { getLoginScreen() }
        bindChildTo(passwordField.passwordPresenter) { getSignUpScreen() }
    }

    /**
     * No-op hook that subclasses override to react to availability results from usernameField.
     */
    protected open fun onUpdateAvailability(availability: UserAvailabilityItem) {}

    /**
     * Each username edit recomputes the submit state and refreshes the social login and the
     * formatted msisdn on the view.
     */
    protected open fun onUsernameTextChanged() {
        enableLoginIfNeeded()
        postWithView {
            showSocialLogin()
            showPasswordError(formatMsisdn())
        }
    }

    private fun onPasswordTextChanged() {
        enableLoginIfNeeded()
    }

    fun setPhoneOrEmail(value: String?) {
        getUsernameField().username = value.orEmpty()
    }

    fun setPassword(text: String) {
        getPasswordField().password = text
    }

    /**
     * Empties the error messages of both fields; the typed text stays.
     */
    private fun clearStoredCredentials() {
        getUsernameField().phoneOrEmailPresenter.showErrorMessage("")
        getPasswordField().passwordPresenter.showErrorMessage("")
    }

    private fun clearSignInError() {
        postWithView {
            clearStoredCredentials()
            showEmailError("")
            showSocialLogin()
        }
    }

    protected fun showError(phoneErrorId: Int, passwordErrorId: Int) {
        postWithView {
            getUsernameField().phoneOrEmailPresenter.showErrorRes(phoneErrorId)
            getPasswordField().passwordPresenter.showErrorRes(passwordErrorId)
        }
    }

    /**
     * Unlike clearStoredCredentials, this also empties the password text.
     */
    protected fun cleanPasswordAndError() {
        postWithView {
            clearStoredCredentials()
            getPasswordField().passwordPresenter.clear()
        }
    }

    /**
     * Errors are cleared and the field's debounce is cancelled before a fresh availability check.
     * That check's result chooses the sign-in path, and its errors fall back to the generic server
     * message when handleRequestError shows nothing.
     */
    private fun authorize(phoneOrEmail: String, password: String) {
        postWithView {
            clearSignInError()
            usernameField.cancelDebounce()
            clearFields()
            getUsernameField().checkAvailability(
                onChecked = { completeAuthorizeOrShowCredentialsError(it, phoneOrEmail, password) },
                onError = { if (!handleRequestError(it)) showErrorById(StringIds.unknown_server_error) }
            )
        }
    }

    private fun completeAuthorizeOrShowCredentialsError(
        availability: UserAvailabilityItem,
        phoneOrEmail: String,
        password: String
    ) {
        // An available login gets the invalid-credentials message for its type and the password is
        // never sent. UNKNOWN shows the username hint. Any other type goes on to the password
        // sign-in.
        if (availability.isAvailable) {
            postWithView { showTerms() }
            showSignInError(AuthMessages.getInvalidCredentialsMessage(availability.type))
        } else if (availability.type == UserAvailabilityItem.Type.UNKNOWN) {
            postWithView { showTerms() }
            getUsernameField().showHint()
        } else {
            postWithView { clearFields() }
            completeAuthorize(phoneOrEmail, password, availability.type)
        }
    }

    private fun completeAuthorize(phoneOrEmail: String, password: String, type: UserAvailabilityItem.Type) {
        val loginToSend = AuthMessages.normalizeLogin(phoneOrEmail)
        // On success the profile is loaded and the credentials are saved to SmartLock with the
        // avatar URL. A failed save still completes sign-in, and ResolutionRequired asks the view
        // to resolve it first.
        runWhileViewAttached(AuthService.signInWithPassword(loginToSend, password, type)
            .toRxCompletable(
                onError = { handlePhoneOrEmailSignInError(it, phoneOrEmail, password, type) },
                onSuccess = {
                    runWhileViewAttached(ProfileCache.getProfileSingle()
                        .flatMap { smartLock.saveCredentials(getUsernameField().username, password, it?.avatar?.image?.getImageUrl(512, 512)) }
                        .toRxSingle(
                            onError = { onAuthComplete() },
                            onSuccess = { r ->
                                if (r is SmartLock.Result.ResolutionRequired<*>) {
                                    postWithView { requestCredentials(r.resolvable) }
                                } else {
                                    onAuthComplete()
                                }
                            }
                        ))
                }
            ))
    }

    /**
     * A load error stores EMPTY. A success with null data stores nothing, so msisdnData stays null
     * and the next attach loads again. The terms are shown again in every case.
     */
    private fun loadMsisdn() {
        postWithView { clearFields() }
        runWhileViewAttached(ApiUser().msisdn
            .toRxSingle(
                onError = {
                    setMsisdn(MsisdnData.EMPTY)
                    postWithView { showTerms() }
                },
                onSuccess = {
                    if (it.data != null) {
                        setMsisdn(it.data)
                    }
                    postWithView { showTerms() }
                }
            ))
    }

    private fun setMsisdn(data: MsisdnData?) {
        msisdnData = data
        // Example: with phonePrefix "+7" and the field holding just "+7", a detected number
        // replaces it; a field holding "+7912" stays as it is.
        if (data != null) {
            data.msisdn.let {
                // The detected number only fills an empty or prefix-only field and never overwrites
                // what the user typed.
                if (it.isNotEmpty() && (usernameField.username.isEmpty() || usernameField.username == AuthConfigStore.config.phonePrefix))
                    setPhoneOrEmail(it)
            }
            postWithView {
                showPasswordError(formatMsisdn())
            }
        }
    }

    /**
     * Signs in with the detected msisdn. It does nothing unless both the number and its token are
     * non-empty; a failure shows the config's cellularAuthText.
     */
    override fun hideResendButton() {
        val data = msisdnData
        val msisdn = data?.msisdn
        val token = data?.token
        if (!msisdn.isNullOrEmpty() && !token.isNullOrEmpty()) {
            postWithView { clearFields() }
            runAttachedTask(AuthService.signInWithMsisdn(msisdn, token).toRxCompletable(
                onError = {
                    postWithView {
                        showEmailError(AuthConfigStore.config.cellularAuthText)
                        showTerms()
                    }
                },
                onSuccess = {
                    onAuthComplete()
                }
            ))
        }
    }

    fun signInVK() {
        postWithView { getAuthNavigation().showSocialLogin(SocialType.VK) }
    }

    fun signInFB() {
        postWithView { getAuthNavigation().showSocialLogin(SocialType.FACEBOOK) }
    }

    /**
     * Opens the password reset page with whatever username is currently typed.
     */
    override fun showResendTimer() {
        postWithView { getAuthNavigation().showPasswordResetPage(usernameField.username) }
    }

    /**
     * The use_web_registration flag chooses the web sign-up page over the native one, which gets
     * the typed username.
     */
    override fun showResendButton() {
        postWithView {
            if (resources.getBoolean(BooleanResources.use_web_registration)) {
                getAuthNavigation().showSignUpWeb()
            } else {
                getAuthNavigation().signUp(usernameField.username)
            }
        }
    }

    /**
     * Submits the form. Both checks run even when the first fails, so each invalid field shows its
     * hint or error, and authorize runs only when both pass.
     */
    override fun hideResendTimer() {
        Log.debug(this, "signIn() phoneOrEmail=" + usernameField.username)
        val isValidLogin = usernameField.isUsernameValid()
        if (!isValidLogin) {
            usernameField.showHint()
        }
        val isValidPassword = passwordField.isPasswordValid()
        if (!isValidPassword) {
            passwordField.validatePassword()
        }
        if (isValidLogin && isValidPassword) {
            authorize(usernameField.username, passwordField.password)
        }
    }

    /**
     * Validity is computed now, but the submit button changes only when the view is posted.
     */
    private fun enableLoginIfNeeded() {
        val isValidLogin = usernameField.isUsernameValid()
        val isValidPassword = passwordField.isPasswordValid()
        val isAuthValid = isValidLogin && isValidPassword
        postWithView {
            setSubmitEnabled(isAuthValid)
        }
    }

    // The detected msisdn is shown only when it comes together with a token
    private fun formatMsisdn(): String {
        val data = msisdnData
        // Example: a number with a blank token yields "", so no formatted number is shown.
        return if (data?.token?.isNotBlank() == true && data.msisdn.isNotBlank()) phoneFormatHelper.formatPhone(
            data.msisdn
        ) else ""
    }

    /**
     * Returns true only when it has shown a message (HTTP 429 or offline), so callers can fall
     * back to a generic error.
     */
    protected fun handleRequestError(error: Throwable): Boolean {
        postWithView { showTerms() }
        return when {
            error is ApiError && error.isStatus(429) -> {
                showErrorById(StringIds.too_many_tries)
                true
            }
            error is OfflineError -> {
                showErrorById(StringIds.no_internet_connection)
                true
            }
            else -> false
        }
    }

    /**
     * For the MSISDN type, the not-confirmed page gets digits only, e.g. "+1 (555) 010-0000"
     * becomes "15550100000". Any other ApiError code or throwable only shows the terms again.
     */
    private fun handlePhoneOrEmailSignInError(error: Throwable, phoneOrEmail: String, password: String, type: UserAvailabilityItem.Type) {
        postWithView { showTerms() }
        when {
            error is ApiError -> {
                when {
                    error.hasError("invalid_credentials") -> {
                        showSignInError(AuthMessages.getInvalidCredentialsMessage(type))
                    }
                    error.hasError("not_confirmed") -> {
                        postWithView {
                            if (isLeanback) {
                                AuthMessages.routeLogin(phoneOrEmail, password, false, false, type, getAuthNavigation())
                            } else {
                                getAuthNavigation().showUserNotConfirmed(
                                    if (type == UserAvailabilityItem.Type.MSISDN) phoneOrEmail.replace("[^0-9]".toRegex(), "") else phoneOrEmail,
                                    password,
                                    type
                                )
                            }
                        }
                    }
                    error.isStatus(429) -> {
                        showErrorById(StringIds.too_many_tries)
                    }
                }
            }
            error is OfflineError -> showErrorById(StringIds.no_internet_connection)
        }
    }

    private fun showErrorById(errorResId: Int) {
        showSignInError(resources.getString(errorResId))
    }

    /**
     * Success is decided by AuthManager.isLoggedIn, not by the task that ran. With page navigation
     * the first page is loaded and shown before closing, and a page load error still closes the
     * screen.
     */
    private fun onAuthComplete() {
        val auth = AuthManager
        if (auth.isLoggedIn()) {
            if (hasPageNavigation) {
                runWhileViewAttached(pagesInteractor.toTaskWithCallbackNoParams(
                        onError = { postWithView { close() } }) { postWithView { showPage(it); close() } })
            } else {
                postWithView { close() }
            }
        } else {
            showErrorById(StringIds.invalid_username_or_password_error)
        }
    }

    /**
     * Built inside postWithView, so the dialog is shown only once a view is attached.
     */
    private fun showAuthorizeWithProviderDialog() {
        postWithView {
            val title = resources.getString(StringIds.sign_in)
            val message = resources.getString(StringIds.sign_in_using_provider_message)
            val positiveButton = resources.getString(StringIds.yes)
            val negativeButton = resources.getString(StringIds.no)
            showAlert(
                AlertDialogState(title, message, positiveButton, negativeButton, onResult = {
                    if (it == AlertDialogState.Result.POSITIVE) {
                        postWithView { clearFields() }
                        // With no iptvAuthUrl in the config, a positive answer only clears the
                        // fields. A failed provider sign-in restores the terms and shows an error.
                        ConfigLoader.currentConfig.iptvAuthUrl?.let {
                            runAttachedTask(
                                AuthService.signInWithProvider(it)
                                    .toRxCompletable(onError = {
                                        if (!handleRequestError(it)) showErrorById(StringIds.unknown_server_error)
                                    }, onSuccess = {
                                        onAuthComplete()
                                    })
                            )
                        }
                    }
                })
            )
        }
    }

    /**
     * Clears both field errors so the message appears only as the login error.
     */
    private fun showSignInError(error: String) {
        postWithView {
            clearStoredCredentials()
            showLoginError(error)
        }
    }

    /**
     * A user who is already logged in skips all screen setup and completes right away.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        usernameField.clearLastCheck()
        clearSignInError()

        if (AuthManager.isLoggedIn()) {
            onAuthComplete()
            return
        }

        val data = msisdnData
        if (data != null) {
            setMsisdn(data)
        } else if (AuthConfigStore.config.cellularAuthEnabled) {
            loadMsisdn()
        }

        // On leanback, after the network info refreshes, the provider dialog is offered only if
        // still logged out and the config has an iptvAuthUrl.
        if (isLeanback) {
            runWhileViewAttached(
                NetworkInfoCache.refreshNetworkInfo().toRxSingle(
                    onSuccess = {
                        if (!AuthManager.isLoggedIn() && ConfigLoader.currentConfig.iptvAuthUrl != null) {
                            showAuthorizeWithProviderDialog()
                        }
                    }
                )
            )
        }
        val config = AuthConfigStore.config
        val isRegistrationEnabled = config.registrationFieldType != AuthConfigItem.AuthType.NONE
        val previousUserName = getUsernameField().username
        // Example: a blank field with PHONE login and prefix "+7" is prefilled with "+7"; a field
        // holding only the prefix is left as is; any other text has its availability checked
        // again.
        if (previousUserName.isBlank() || previousUserName == config.phonePrefix) {
            if (previousUserName.isBlank()
                && config.loginFieldType == AuthConfigItem.AuthType.PHONE
                && config.phonePrefix.isNotEmpty()
            ) {
                setPhoneOrEmail(config.phonePrefix)
            }
        } else {
            getUsernameField().checkAvailability()
        }
        // If the current password fails the check, validatePassword runs now instead of waiting
        // for an edit.
        if (!getPasswordField().isPasswordValid(false)) getPasswordField().validatePassword()
        enableLoginIfNeeded()
        postWithView {
            setAuthType(isRegistrationEnabled, config.loginFieldType)
            showTerms()
        }
        // Saved credentials fill both fields. If SmartLock needs a resolution, the view receives
        // the resolvable, and its answer later comes back through handleSmartLockResult.
        runWhileViewAttached(smartLock.requestCredentials().toRxSingle(
            onSuccess = {
                when (it) {
                    is SmartLock.Result.Completed -> it.data?.let { setCredentials(it.phone, it.password) }
                    is SmartLock.Result.ResolutionRequired -> postWithView { requestCredentials(it.resolvable) }
                }
            }
        ))
    }

    /**
     * Submit enablement is recomputed after both fields are set, because each setter triggers it
     * while the other field may still be stale.
     */
    private fun setCredentials(phone: String, password: String) {
        setPhoneOrEmail(phone)
        setPassword(password)
        enableLoginIfNeeded()
    }

    /**
     * Does nothing when the intent carries no credential.
     */
    fun handleSmartLockResult(data: Intent) {
        SmartLock.credentialFromIntent(data)?.let { setCredentials(it.phone, it.password) }
    }
}
