/*
 * A stateless screen action that tells the receiving OnlinePlayerScreen to play its content.
 */
package com.talnemex.smartphone.screens.player.online

object ResumeMovie : (OnlinePlayerScreen) -> Unit {
    private fun resumeMovie(receiver: OnlinePlayerScreen) = receiver.playContent()

    override fun invoke(receiver: OnlinePlayerScreen) {
        resumeMovie(receiver)
    }
}
