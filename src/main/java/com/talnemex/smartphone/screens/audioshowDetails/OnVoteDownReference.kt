/*
 * Turns a presenter into a no-argument callback that calls onVoteDown.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnVoteDownReference(private val presenter: AudioshowDetailsPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onVoteDown()
    }
}
