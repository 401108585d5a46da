/*
 * Adapts a function returning Completable into a CompletableUseCase by calling it with the params.
 */
package com.talnemex.v3.interactors.wrap

import com.talnemex.mvp.usecase.CompletableUseCase
import rx.Completable

class FunctionInteractor<Params>(
    private val interact: (Params) -> Completable
) : CompletableUseCase<Params> {
    override fun execute(params: Params) = interact(params)
}
