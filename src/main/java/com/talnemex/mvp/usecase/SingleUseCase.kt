package com.talnemex.mvp.usecase

/**
 * Result type is fixed to rx.c of Result; Params varies per implementation.
 */
interface SingleUseCase<Result, Params> : UseCase<rx.c<Result>, Params>
