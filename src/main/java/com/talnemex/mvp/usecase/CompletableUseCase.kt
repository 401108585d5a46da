package com.talnemex.mvp.usecase

import rx.Completable

/**
 * Result type is fixed to Completable; only Params varies per implementation.
 */
interface CompletableUseCase<Params> : UseCase<Completable, Params>
