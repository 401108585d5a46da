package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.FlaggedValue
import com.talnemex.v3.items.FlaggedValue2
import rx.Single
import rx.functions.Func0

class PinChangeInteractor : ObservableUseCase<FlaggedValue2<Boolean>, FlaggedValue<Boolean>> {
    /**
     * When a PIN is already required, emits FlaggedValue2(true) without touching parental control;
     * otherwise applies the requested value.
     */
    override fun execute(params: FlaggedValue<Boolean>) = PinValidityCache
            .checkPinRequired()
            .flatMap { if (it) Single.just(FlaggedValue2<Boolean>(true)) else setPinRequired(params.value) }

    private fun setPinRequired(required: Boolean) =
            SecurityManager.changeParentalControl(required).toSingle(DefaultPinResult.instance)

    /**
     * Emitted only once changeParentalControl completes: flag false, value true.
     */
    private class DefaultPinResult : Func0<FlaggedValue2<Boolean>> {
        override fun call() = FlaggedValue2(false, true)

        companion object {
            val instance = DefaultPinResult()
        }
    }
}
