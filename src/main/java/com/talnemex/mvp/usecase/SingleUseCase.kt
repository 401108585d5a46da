package com.talnemex.mvp.usecase

import rx.Observable

/**
 * Result type is fixed to Observable of Result (its implementations observe); Params varies per
 * implementation.
 */
interface SingleUseCase<Result, Params> : UseCase<Observable<Result>, Params>
