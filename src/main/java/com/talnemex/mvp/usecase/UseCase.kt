package com.talnemex.mvp.usecase

/**
 * RxResult is left open; the subinterfaces below fix it to an rx type.
 */
interface UseCase<RxResult, Params> {
    fun execute(params: Params): RxResult
}
