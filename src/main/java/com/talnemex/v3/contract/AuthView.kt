/*
 * Contract for a login or sign-up screen. Callers use it to show progress, field and login errors,
 * alerts, social login and terms, and to enable submit or clear the fields. It can request stored
 * credentials through a SmartLock.Resolvable. It also hands out a Router and separate login and
 * sign-up AuthContract objects, so navigation lives outside the view.
 */
package com.talnemex.v3.contract

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.utils.SmartLock

interface AuthView {
    fun showProgress()
    fun showEmailError(error: String)
    fun showPasswordError(error: String)
    fun hideProgress()
    fun showPage(page: PageItem)
    fun showSocialLogin()
    fun showLoginError(error: String)
    fun showAlert(dialog: AlertDialogState)
    fun setAuthType(enabled: Boolean, authType: AuthConfigItem.AuthType)
    fun clearFields()
    fun close()
    fun requestCredentials(credentials: SmartLock.Resolvable)
    fun showTerms()
    fun getAuthNavigation(): Router
    fun setSubmitEnabled(enabled: Boolean)
    fun getLoginScreen(): AuthContract
    fun getSignUpScreen(): AuthContract
}
