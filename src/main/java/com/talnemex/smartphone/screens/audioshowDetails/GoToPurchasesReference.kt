/*
 * Turns a presenter into a no-argument callback that calls its goToPurchases.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class GoToPurchasesReference(private val presenter: AudioshowDetailsPresenter) :
        () -> Unit {
    override fun invoke() {
        presenter.goToPurchases()
    }
}
