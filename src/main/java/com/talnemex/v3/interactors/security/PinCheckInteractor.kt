package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.PinVerificationManager

class PinCheckInteractor : ObservableUseCase<Boolean, String> {
    /**
     * Emits PinVerificationManager's result for the given PIN unchanged.
     */
    override fun execute(params: String) = PinVerificationManager.verifyPin(params)
}
