/*
 * Removes the PIN code using either the current PIN or the account password, with a fingerprint
 * reader offered as a way to supply the PIN. The fingerprintActive flag decides which input is
 * shown. hideTitle switches to password entry and cancels the fingerprint task.
 * takeFingerprintFlag switches back to PIN entry. Both input paths end in dropPin, which sends a
 * StringPair to the drop interactor. On failure it maps known API errors to specific view
 * messages.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiError
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.v3.contract.AuthScreen
import com.talnemex.v3.contract.TitleView
import com.talnemex.v3.interactors.security.DropPinCodeInteractor
import com.talnemex.v3.interactors.security.FingerprintStatusInteractor
import com.talnemex.v3.items.StringPair
import com.talnemex.v3.utils.FingerprintManager

class DropPinCodePresenter : MvpPresenter<AuthScreen>(), TitleView {

    private val dropPinInteractor = DropPinCodeInteractor()
    private val fingerprintInteractor = FingerprintStatusInteractor()
    private var fingerprintActive = false

    /**
     * The pin travels as first and the password as second; each caller fills just one of them.
     */
    private fun dropPin(data: StringPair) {
        view?.showContent()
        // showEmpty runs for every error. Errors that are not ApiError, or ApiErrors without one
        // of the three listed cases, get no further message.
        startTask(dropPinInteractor.toTaskWithParams(data, onError = {
            view?.showEmpty()
            if (it is ApiError) {
                if (it.hasError("invalid_password")) {
                    view?.showWrongPassword()
                } else if (it.hasError("invalid_current_pin")) {
                    view?.showWrongPinCode()
                } else if (it.isStatus(429)) {
                    view?.showTooManyTries()
                }
            }
        }, onSuccess = {
            view?.close()
        }))
    }

    /**
     * Reads and clears the flag at once. After hideTitle, the first call returns true and shows
     * PIN input, and a second call returns false and does nothing.
     */
    fun takeFingerprintFlag(): Boolean {
        val active = fingerprintActive
        if (active) {
            fingerprintActive = false
            view?.showPinInput()
        }
        return active
    }

    override fun showTitle(password: String) {
        dropPin(StringPair(second = password))
    }

    override fun showSubtitle(pin: String) {
        dropPin(StringPair(first = pin))
    }

    override fun hideTitle() {
        fingerprintActive = true
        view?.showPasswordInput()
        // Cancelled so that a late fingerprint result cannot submit a PIN while password entry is
        // shown.
        cancelTask(fingerprintInteractor)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        if (fingerprintActive) {
            view?.showPasswordInput()
        } else {
            view?.showPinInput()
        }
        view?.showFingerprintLogo()
        // The fingerprint task starts only in PIN mode. A reattach in password mode shows the logo
        // but never hides it.
        if (!fingerprintActive) {
            startTask(fingerprintInteractor.toTaskWithCallbackNoParams(onError = {
                view?.hideFingerprintLogo()
            }, onSuccess = { it: FingerprintManager.FingerprintResult? ->
                view?.hideFingerprintLogo()
                if (it is FingerprintManager.FingerprintResult.PinResult) {
                    // A PIN read by fingerprint goes through the same path as a typed PIN.
                    showSubtitle(it.code)
                } else if (it is FingerprintManager.FingerprintResult.ErrorResult) {
                    view?.showPinError(it.message)
                }
            }))
        }
    }
}
