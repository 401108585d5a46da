/*
 * Data-binding view model for the sign-in form. It exposes observable fields, plus fixed
 * visibility values derived from AuthConfigStore. It turns AuthView callbacks from the presenter
 * into field updates or Router navigation. Values read from the config are computed once at
 * construction, while the observable fields change as the presenter calls in. Button handlers
 * bound from layouts forward to the ResendView presenter, which may be null, so clicks before a
 * presenter is attached do nothing.
 */
package com.talnemex.v3.view

import android.text.Html
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.AuthMessages
import com.talnemex.v3.contract.AuthView
import com.talnemex.v3.contract.ResendView
import com.talnemex.v3.items.AuthConfigItem.AuthType
import com.talnemex.v3.items.AuthConfigItem.LoginFormType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.utils.SmartLock

open class AuthBaseView<TPresenter : ResendView>(
    viewContext: ViewContext,
    protected val router: Router
) : ObservableMvpView<TPresenter>(viewContext),
    AuthView {

    private val authType = ObservableField<AuthType>()

    val isLoading = ObservableBoolean()
    val isSocialVisible = ObservableBoolean()
    val isPasswordVisible = ObservableBoolean()
    val phoneField = ObservableField<String>("")
    val emailField = ObservableField<String>("")
    /**
     * Read once from the config when the view is built, so later config changes are not reflected
     * in these flags.
     */
    val isVkEnabled = AuthConfigStore.config.socialAuth.contains(SocialType.VK)
    val isFacebookEnabled = AuthConfigStore.config.socialAuth.contains(SocialType.FACEBOOK)
    val errorMessage = ObservableField<String>()

    /**
     * With two social providers configured, socialVisibility is VISIBLE and phoneVisibility is
     * GONE. With exactly one it is the reverse, and with none both are GONE.
     */
    val socialVisibility =
        AuthConfigStore.config.socialAuth.size.visibilityOf { it > 1 }
    val phoneVisibility =
        AuthConfigStore.config.socialAuth.size.visibilityOf { it == 1 }
    val socialOnlyVisibility =
        AuthConfigStore.config.loginFormType.visibilityOf { it == LoginFormType.SOCIAL_ONLY }
    val explicitVisibility =
        AuthConfigStore.config.loginFormType.visibilityOf { it == LoginFormType.EXPLICIT }

    val authTypeLabel = ObservableField<String>()
    /**
     * Evaluated once at construction, before setAuthType can run, so authType still holds null
     * here. Null differs from NONE, so both texts are parsed from HTML, and later auth type
     * changes do not recompute them.
     */
    val termsText = if (authType.get() != AuthType.NONE)
        Html.fromHtml(AuthConfigStore.config.licenseText) else ""
    val privacyText = if (authType.get() != AuthType.NONE)
        Html.fromHtml(AuthConfigStore.config.authCustomText) else ""

    private val loginPresenterHolder = AuthInputViewModel(viewContext)
    private val signUpPresenterHolder = PinInputViewModel(viewContext)

    override fun getAuthNavigation() = router
    override fun getLoginScreen() = loginPresenterHolder
    override fun getSignUpScreen() = signUpPresenterHolder

    override fun showProgress() {
        router.showSocialLogin(SocialType.FACEBOOK)
    }

    override fun showEmailError(error: String) = emailField.set(error)

    override fun showPasswordError(number: String) = phoneField.set(number)

    override fun clearFields() = isLoading.set(true)

    override fun hideProgress() {
        router.showSocialLogin(SocialType.VK)
    }

    override fun showPage(page: PageItem) {
        router.showPage(page)
    }

    /**
     * Finishes the host activity unless it is already finishing. With no activity attached it
     * returns Unit and does nothing.
     */
    override fun close() = activity?.run { if (!isFinishing) finish() } ?: Unit

    override fun showTerms() = isLoading.set(false)

    override fun showSocialLogin() {
        errorMessage.set("")
    }

    override fun showLoginError(error: String) {
        errorMessage.set(error)
    }

    override fun showAlert(dialogState: AlertDialogState) {
    }

    override fun requestCredentials(resolvable: SmartLock.Resolvable) {
        // Resolving credentials needs an Activity, so the request is dropped while the view has
        // none.
        activity?.let { resolvable.resolve(it) }
    }

    /**
     * Keeps the stored type, the login screen's input type and the label in step. isDynamic alone
     * decides whether the social block is shown.
     */
    override fun setAuthType(isDynamic: Boolean, type: AuthType) {
        this.authType.set(type)
        getLoginScreen().setInputType(type)
        authTypeLabel.set(AuthMessages.getAuthTypeName(type))
        isSocialVisible.set(isDynamic)
    }

    override fun setSubmitEnabled(enabled: Boolean) = isPasswordVisible.set(enabled)

    fun onSmartLockRequested() {
        presenter?.hideResendButton()
    }

    fun onLoginClicked() {
        presenter?.hideResendTimer()
    }

    fun onForgotPasswordClicked() {
        presenter?.showResendTimer()
    }

    fun onSignUpClicked() {
        presenter?.showResendButton()
    }

    /**
     * Facebook button/icon of the sign-in form (data binding): opens the Facebook social login.
     */
    fun onFacebookLoginClicked() = router.showSocialLogin(SocialType.FACEBOOK)

    /**
     * Maps a predicate on any value to View.VISIBLE or View.GONE, never INVISIBLE, for the
     * visibility fields above.
     */
    private fun <T : Any?> T.visibilityOf(predicate: (T) -> Boolean) =
        if (predicate(this)) View.VISIBLE else View.GONE
}
