/*
 * Reloads a stream for the content, applies it to the controller, and then hands its URL to the
 * player.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.utils.Log
import com.talnemex.v3.items.PlayableContent

internal class ReloadStreamAndUpdateUrlBlock(
    private val content: PlayableContent,
    private val controller: PlayerController,
) {
    suspend operator fun invoke() {
        // Any failure while loading or applying the stream is ignored.
        runCatching {
            controller.streamLoader(content, false).also {
                Log.debug(controller, "stream loaded")
                controller.applyStream(it)
                // If the load or applyStream fails, this line never runs and the player's URI
                // stays unchanged.
                controller.player.setUri(it.url)
            }
        }
    }
}
