/*
 * Turns a presenter into a part callback for onPartPlayClick, and here the presenter property is
 * public.
 */
package com.talnemex.smartphone.screens.audioshowDetails

internal class OnPartPlayClickReference(val presenter: AudioshowDetailsPresenter) :
        (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(part: AudioshowDetailsItem.Part) {
        presenter.onPartPlayClick(part)
    }
}
