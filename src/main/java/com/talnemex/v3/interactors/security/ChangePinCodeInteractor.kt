/*
 * Changes the PIN on the server. When a PIN was already saved with the fingerprint, it also stores
 * the new PIN there, so the two stay in step.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.items.PinChangeRequest
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class ChangePinCodeInteractor : CompletableUseCase<PinChangeRequest> {
    private val fingerprintPinInteractor = FingerprintPinInteractor()

    override fun execute(params: PinChangeRequest): Completable {
        // Read before the request starts, so the choice follows the state at the moment execute is
        // called, not when the server answers.
        val pinStored = FingerprintManager.hasStoredPin()
        return ApiUser()
                .changePinCode(oldPin = params.oldPin, newPin = params.newPin, validatePin = params.confirmPin)
                .flatMapCompletable {
                    // Runs only after the server accepts the change, and saves params.newPin.
                    if (pinStored) fingerprintPinInteractor.execute(params.newPin)
                    else Completable.complete()
                }
        }
}
