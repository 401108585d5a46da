/*
 * Passes the given PIN to FingerprintManager.savePinWithFingerprint and returns its Completable
 * unchanged.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.utils.FingerprintManager

class FingerprintPinInteractor : CompletableUseCase<String> {
    override fun execute(params: String) = FingerprintManager.savePinWithFingerprint(params)
}
