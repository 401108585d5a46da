/*
 * Starts fingerprint authentication through FingerprintManager and returns its FingerprintResult
 * stream; the params value is never read.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.utils.FingerprintManager

class FingerprintStatusInteractor : SingleUseCase<FingerprintManager.FingerprintResult, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers) = FingerprintManager.authenticate()
}
