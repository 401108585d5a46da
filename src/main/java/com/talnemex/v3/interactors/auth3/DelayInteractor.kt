/*
 * Completes after the configured delay without emitting anything, and ignores its params; the
 * delay timer runs on the computation scheduler, so completion is delivered there.
 */
package com.talnemex.v3.interactors.auth3

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import rx.Completable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DelayInteractor(private val delay: Long, private val unit: TimeUnit) : CompletableUseCase<UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Completable = Completable.complete()
            .delay(delay, unit)
            .subscribeOn(Schedulers.computation())
}
