/*
 * Requests a password reset for the fixed phone and code, passes the execute argument as the third
 * request value, and records an analytics event.
 */
package com.talnemex.v3.interactors.auth3

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.api.ApiAuth
import com.talnemex.mvp.usecase.CompletableUseCase
import rx.Completable
import rx.functions.Action0

class PasswordResetInteractor(private val phone: String, private val code: String) : CompletableUseCase<String> {
    override fun execute(params: String): Completable = ApiAuth()
            .resetPassword(phone, code, params)
            .doOnCompleted(PasswordResetLogger)

    /**
     * Runs only when the request completes, so a failed reset is never tracked.
     */
    private object PasswordResetLogger : Action0 {
        override fun call() {
            AnalyticsTracker.trackPasswordReset()
        }
    }
}
