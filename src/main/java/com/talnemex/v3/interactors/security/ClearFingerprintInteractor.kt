/*
 * Clears the fingerprint-stored PIN at once when execute is called, not on subscription; the
 * returned Completable only signals that it is done.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class ClearFingerprintInteractor : CompletableUseCase<UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Completable {
        FingerprintManager.clearPin()
        return Completable.complete()
    }
}
