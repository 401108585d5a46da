package com.talnemex.v3.contract

/**
 * PIN or password input; errors are shown through showPinError and the wrong/too-many results.
 */
interface AuthScreen: Closable, LoadingView {
    fun showPasswordInput()
    fun showFingerprintLogo()
    fun showPinInput()
    fun showPinError(error: String)
    fun showTooManyTries()
    fun hideFingerprintLogo()
    fun showWrongPassword()
    fun showWrongPinCode()
}
