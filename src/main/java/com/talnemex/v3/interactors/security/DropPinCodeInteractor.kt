/*
 * Removes the PIN on the server using the PIN and the password. After that call completes, it
 * clears the fingerprint-stored PIN and refreshes SecurityManager.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.StringPair
import com.talnemex.v3.utils.FingerprintManager
import rx.functions.Action0

class DropPinCodeInteractor : CompletableUseCase<StringPair> {
    /**
     * first is the PIN, second the password.
     */
    override fun execute(params: StringPair) = ApiUser()
            .dropPinCode(params.first, params.second)
            .toCompletable()
            .doOnCompleted(DropPinCleanupAction.instance)

    /**
     * Runs only on success; an error from dropPinCode skips it and leaves the local PIN state as
     * it was.
     */
    private class DropPinCleanupAction : Action0 {
        override fun call() {
            FingerprintManager.clearPin()
            SecurityManager.refresh()
        }

        companion object {
            val instance = DropPinCleanupAction()
        }
    }
}
