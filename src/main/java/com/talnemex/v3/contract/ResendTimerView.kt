/*
 * ResendView extended with callbacks that mark when the resend timer starts and when it ends.
 */
package com.talnemex.v3.contract

interface ResendTimerView : ResendView {
    fun showResendTimerStart()
    fun showResendTimerEnd()
}
