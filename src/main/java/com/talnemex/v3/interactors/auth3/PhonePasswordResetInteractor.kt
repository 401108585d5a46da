/*
 * Requests a password reset for the fixed phone without a code, passes the execute argument as the
 * second request value, and records an analytics event.
 */
package com.talnemex.v3.interactors.auth3

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.api.ApiAuth
import com.talnemex.mvp.usecase.CompletableUseCase
import rx.Completable
import rx.functions.Action0

class PhonePasswordResetInteractor(private val phone: String) : CompletableUseCase<String> {
    override fun execute(params: String): Completable = ApiAuth()
            .resetPasswordWithoutCode(phone, params)
            .doOnCompleted(PhonePasswordResetLogger)

    /**
     * Tracks the same event as the coded reset, and only after the request completes successfully.
     */
    private object PhonePasswordResetLogger : Action0 {
        override fun call() {
            AnalyticsTracker.trackPasswordReset()
        }
    }
}
