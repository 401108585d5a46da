package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.PinValidityCache

class PinCheckInteractor : ObservableUseCase<Boolean, String> {
    /**
     * Emits PinValidityCache's result for the given PIN unchanged.
     */
    override fun execute(params: String) = PinValidityCache.validatePin(params)
}
