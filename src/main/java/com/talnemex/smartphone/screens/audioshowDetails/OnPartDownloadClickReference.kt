/*
 * Turns a presenter into a callback that takes a part and passes it unchanged to
 * onPartDownloadClick.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnPartDownloadClickReference(private val presenter: AudioshowDetailsPresenter) :
        (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(part: AudioshowDetailsItem.Part) {
        presenter.onPartDownloadClick(part)
    }
}
