package com.talnemex.mvp.usecase

/**
 * RxResult is left open; the subinterfaces below fix it to an rx type.
 * Implementations override one of execute, interact, load or observe; the others call it.
 */
interface UseCase<RxResult, Params> {
    fun execute(params: Params): RxResult = interact(params)
    fun interact(params: Params): RxResult = load(params)
    fun load(params: Params): RxResult = observe(params)
    fun observe(params: Params): RxResult = execute(params)
}
