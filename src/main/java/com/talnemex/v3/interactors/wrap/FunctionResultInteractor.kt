/*
 * Adapts a function returning Single into an ObservableUseCase, passing params straight to it.
 */
package com.talnemex.v3.interactors.wrap

import com.talnemex.mvp.usecase.ObservableUseCase
import rx.Single

class FunctionResultInteractor<Result, Params>(
    private val interact: (Params) -> Single<Result>
) : ObservableUseCase<Result, Params> {
    override fun execute(params: Params) = interact.invoke(params)
}
