/*
 * Contract for a PIN entry view: clear the PIN, or show the PIN, an error, a hint or a title.
 */
package com.talnemex.v3.contract

interface PinCodeView {
    fun clearPin()
    fun showPinError(error: String)
    fun showPin(pin: String)
    fun showPinHint(hint: String)
    fun showPinTitle(title: String)
}
