/*
 * Turns a presenter into a no-argument callback that calls its onDownloadAllClick.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnDownloadAllClickReference(private val presenter: AudioshowDetailsPresenter) :
        () -> Unit {
    override fun invoke() {
        presenter.onDownloadAllClick()
    }
}
