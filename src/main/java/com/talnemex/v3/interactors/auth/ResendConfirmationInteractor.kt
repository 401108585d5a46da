/*
 * Asks the auth API to resend confirmation for the given string; callers see only completion or
 * error.
 */
package com.talnemex.v3.interactors.auth

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.usecase.CompletableUseCase

class ResendConfirmationInteractor : CompletableUseCase<String> {

    override fun execute(params: String) = ApiAuth().resendConfirmation(params).toCompletable()
}
