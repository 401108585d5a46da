/*
 * Sends the phone and code to the auth API to confirm an account, and records the confirmation
 * analytics event only after the call completes without error.
 */
package com.talnemex.v3.interactors.auth

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.api.ApiAuth
import com.talnemex.mvp.usecase.CompletableUseCase

class ConfirmUserInteractor : CompletableUseCase<ConfirmUserInteractor.Params> {
    override fun execute(params: Params) =
        ApiAuth().confirmUser(params.phone, params.code)
            .doOnCompleted { AnalyticsTracker.trackAccountConfirmation() }

    data class Params(val phone: String, val code: String)
}
