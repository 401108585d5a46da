/*
 * Polls the server on a timer until it reports that the phone is confirmed, then completes. Each
 * tick sends a new status request. switchMap drops a request that is still pending when the next
 * tick arrives. first() stops the timer once a response passes ConfirmedMapper.
 */
package com.talnemex.v3.interactors.auth2

import com.talnemex.api.ApiAuth
import com.talnemex.api.util.OneItemResponse
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.dto.UserConfirmationStatusDto
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable
import rx.functions.Func1

/**
 * With the defaults the first check runs after 5 seconds rather than at once, and then every 5
 * seconds.
 */
class PhoneConfirmationInteractor(
        val phone: String,
        private val interval: Long = 5,
        private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : CompletableUseCase<UseCaseHelpers> {

    // Polls the confirmation status of the phone at the given interval
    override fun interact(params: UseCaseHelpers): Completable =
        Observable
                .interval(interval, timeUnit)
                .switchMap { ApiAuth().checkUserConfirmed(phone) }
                .filter(ConfirmedMapper)
                .first()
                .toSingle()
                .toCompletable()

    private object ConfirmedMapper : Func1<OneItemResponse<UserConfirmationStatusDto>, Boolean> {
        override fun call(t: OneItemResponse<UserConfirmationStatusDto>): Boolean = t.data.confirmed
    }
}
