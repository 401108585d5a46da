/*
 * Creates a PIN through SecurityManager. When pinRequired was set at construction, it then turns
 * parental control on, a step that starts only after creation completes.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.entities.SecurityManager
import rx.Completable

class CreatePinInteractor(private val pinRequired: Boolean) : CompletableUseCase<String> {
    override fun execute(params: String) = SecurityManager
            .createPin(params)
            .andThen(if (pinRequired) SecurityManager.changeParentalControl(true) else Completable.complete())
}
