package com.talnemex.mvp.usecase

import rx.Single

/**
 * Result type is fixed to Single of Result (its implementations load once); Params varies per
 * implementation.
 */
interface ObservableUseCase<Result, Params> : UseCase<Single<Result>, Params>
