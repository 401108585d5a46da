/*
 * Turns a presenter into a no-argument callback that calls its onEulaAccepted.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnEulaAcceptedReference(private val presenter: AudioshowDetailsPresenter) :
        () -> Unit {
    override fun invoke() {
        presenter.onEulaAccepted()
    }
}
