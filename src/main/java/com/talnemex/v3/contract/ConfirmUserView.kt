/*
 * Contract for a phone-call user confirmation view that shows state messages, a resend button and
 * a code.
 */
package com.talnemex.v3.contract

interface ConfirmUserView {
    fun showConfirmState(state: ConfirmUserByPhoneCallScreen.State, message: String)
    fun showResendButton()
    fun setCode(code: String)
}
