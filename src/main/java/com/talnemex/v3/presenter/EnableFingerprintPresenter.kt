/*
 * Enables fingerprint sign-in for an entered PIN in two steps. PinCheckInteractor first checks the
 * PIN. Only if the check returns true, and the presenter is still attached, does
 * FingerprintPinInteractor run with the same PIN and close the view on success. An error from
 * either step calls onFingerprintEnabled, while a false check result calls
 * onFingerprintEnableError.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.v3.contract.PlayerScreen
import com.talnemex.v3.contract.TextReceiver
import com.talnemex.v3.interactors.security.FingerprintPinInteractor
import com.talnemex.v3.interactors.security.PinCheckInteractor

class EnableFingerprintPresenter : MvpPresenter<PlayerScreen>(), TextReceiver {

    private val enableFingerprintInteractor = FingerprintPinInteractor()
    private val savePinInteractor = PinCheckInteractor()

    private fun onFingerprintEnabled() {
        view?.showRetry()
        view?.showEmpty()
    }

    private fun onFingerprintEnableError() {
        view?.showCompleted()
        view?.showEmpty()
    }

    /**
     * Content is shown while the tasks run, and each outcome replaces it with the empty state
     * unless the view closes.
     */
    override fun onTextReceived(pin: String) {
        view?.showContent()
        startTask(savePinInteractor.toTaskWithCallback(pin, onError = {
            onFingerprintEnabled()
        }, onSuccess = { success ->
            if (isAttached) {
                if (success) {
                    startTask(enableFingerprintInteractor.toTaskWithParams(pin, onError = {
                        onFingerprintEnabled()
                    }, onSuccess = {
                        view?.close()
                    }))
                } else {
                    onFingerprintEnableError()
                }
            }
        }))
    }
}
