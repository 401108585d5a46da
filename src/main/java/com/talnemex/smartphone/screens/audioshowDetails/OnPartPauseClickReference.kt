/*
 * Turns a presenter into a callback that takes a part and passes it unchanged to onPartPauseClick.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnPartPauseClickReference(private val presenter: AudioshowDetailsPresenter) :
        (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(part: AudioshowDetailsItem.Part) {
        presenter.onPartPauseClick(part)
    }
}
