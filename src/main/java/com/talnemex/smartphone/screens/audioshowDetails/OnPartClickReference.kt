/*
 * Turns a presenter into a part callback that passes each clicked part to onPartClick.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnPartClickReference(private val presenter: AudioshowDetailsPresenter) :
        (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(part: AudioshowDetailsItem.Part) {
        presenter.onPartClick(part)
    }
}
