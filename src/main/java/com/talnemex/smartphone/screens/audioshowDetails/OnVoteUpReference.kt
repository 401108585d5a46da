/*
 * Turns a presenter into a no-argument callback that calls onVoteUp.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnVoteUpReference(private val presenter: AudioshowDetailsPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onVoteUp()
    }
}
