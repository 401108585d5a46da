package com.talnemex.mvp.usecase

/**
 * Result type is fixed to rx.a; only Params varies per implementation.
 */
interface CompletableUseCase<Params> : UseCase<rx.a, Params>
