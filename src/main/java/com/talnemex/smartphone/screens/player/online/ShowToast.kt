/*
 * A screen action that captures a toast's text and duration, then shows the toast on whichever
 * OnlinePlayerScreen it is invoked with.
 */
package com.talnemex.smartphone.screens.player.online

class ShowToast(
        private val text: String,
        private val duration: Int

) : (OnlinePlayerScreen) -> Unit {

    private fun showToast(receiver: OnlinePlayerScreen) =
            receiver.showToast(text, duration)

    override fun invoke(receiver: OnlinePlayerScreen) {
        showToast(receiver)
    }

}
