package com.talnemex.v3.contract

/**
 * Error display is toggled through showError and hideError, separately from progress.
 */
interface AuthScreen: Closable, LoadingView {
    fun showSignIn()
    fun showProgress()
    fun hideProgress()
    fun showNoConnection()
    fun showCompleted()
    fun showError(message: String)
    fun hideError()
    fun showPasswordReset()
}
