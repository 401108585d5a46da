/*
 * Emits ticks 0, 1, 2 and so on, once per period (every second by default), and ignores its
 * params.
 */
package com.talnemex.v3.interactors.auth3

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class IntervalInteractor(private val period: Long = 1,
                         private val unit: TimeUnit = TimeUnit.SECONDS) : SingleUseCase<Long, UseCaseHelpers> {
    /**
     * The stream never completes, so callers must unsubscribe; observeOn delivers each tick on io
     * threads.
     */
    override fun execute(params: UseCaseHelpers): Observable<Long> =
            Observable.interval(period, unit).observeOn(Schedulers.io())
}
