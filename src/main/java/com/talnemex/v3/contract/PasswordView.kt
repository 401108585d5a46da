/*
 * Contract for a phone-call password reset view that shows the password, errors and state
 * messages.
 */
package com.talnemex.v3.contract

interface PasswordView {
    fun showPasswordError(error: String)
    fun setPassword(password: String)
    fun showResetState(state: ResetPasswordConfirmByPhoneCallScreen.State, message: String)
}
