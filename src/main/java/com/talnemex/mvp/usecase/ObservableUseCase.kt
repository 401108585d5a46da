package com.talnemex.mvp.usecase

import rx.g_2

/**
 * Result type is fixed to g_2 of Result; Params varies per implementation.
 */
interface ObservableUseCase<Result, Params> : UseCase<g_2<Result>, Params>
