/*
 * Contract that toggles the visibility of a resend button and of a resend timer independently.
 */
package com.talnemex.v3.contract

interface ResendView {
    fun showResendButton()
    fun hideResendButton()
    fun showResendTimer()
    fun hideResendTimer()
}
