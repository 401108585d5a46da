package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.FlaggedResult
import com.talnemex.v3.items.FlaggedValue
import rx.Single
import rx.functions.Func0

class PinChangeInteractor : ObservableUseCase<FlaggedResult<Boolean>, FlaggedValue<Boolean>> {
    /**
     * When a PIN is already required, emits FlaggedResult(true) without touching parental control;
     * otherwise applies the requested value.
     */
    override fun execute(params: FlaggedValue<Boolean>) = PinVerificationManager
            .isPinRequired()
            .flatMap { if (it) Single.just(FlaggedResult(true)) else setPinRequired(params.value) }

    private fun setPinRequired(required: Boolean) =
            SecurityManager.changeParentalControl(required).toSingle(DefaultPinResult.instance)

    /**
     * Emitted only once changeParentalControl completes: value false with internalChange set.
     */
    private class DefaultPinResult : Func0<FlaggedResult<Boolean>> {
        override fun call() = FlaggedResult<Boolean>(false, internalChange = true)

        companion object {
            val instance = DefaultPinResult()
        }
    }
}
