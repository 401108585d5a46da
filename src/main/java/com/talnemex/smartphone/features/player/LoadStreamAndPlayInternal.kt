/*
 * Loads a stream for playable content and either hands it to the ads manager or starts playback.
 * Before loading, it clears the stream and playback info and shows loading, so the controls
 * reflect the pending state. On failure it sets a blocking type from the error. A cancelled
 * coroutine is rethrown and is not treated as a playback error.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.api.ApiError
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.utils.Log
import com.talnemex.v3.items.PlayableContent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadStreamAndPlayInternal(controller: PlayerController, content: PlayableContent) {
    controller.stream = null
    controller.playbackInfo = null
    controller.isLoading = true
    controller.updateControlsVisibility()
    try {
        val playableContentInteractor = controller.streamLoader
        // Casting affects which stream the loader returns.
        val connectedToChromecast = controller.chromecastPlayer?.isConnected == true
        val stream = playableContentInteractor(content, connectedToChromecast)
        Log.debug(controller, "stream loaded")
        // For example, if the ads manager already holds this content's id, ads are not prepared
        // again and the stream may play directly.
        val alreadyPlayed = controller.adsManager.getContentId() == content.id

        //apply loaded data
        controller.stream = stream

        if (!alreadyPlayed) {
            // play with the stream's ads
            controller.adsManager.prepareContent(content.id, stream.ads)
        } else if (controller.playbackPolicy.canStartPlayback()) {
            // start playing the stream on the main thread
            withContext(Dispatchers.Main) {
                controller.playStream(stream)
            }
        }
        controller.blockingType = null
        controller.isLoading = false
    } catch (ex: Throwable) {
        Log.debug(this, "logging playback error")
        Log.error(this, ex)
        controller.isLoading = false

        // An error carrying the concurrent-views id blocks with TooManyStreams. Any other
        // non-cancellation error blocks with PlaybackError.
        controller.blockingType = when {
            ApiError.hasErrorId(ex, "concurrent_views_limit_reached") -> PlayerControllerState.BlockingType.TooManyStreams
            ex is CancellationException -> null // not to treat the coroutine cancellation as a playback error
            else -> PlayerControllerState.BlockingType.PlaybackError
        }
        // Rethrowing preserves coroutine cancellation. It also skips the final controls update
        // below.
        if (ex is CancellationException) throw ex
    }
    controller.updateControlsVisibility()
}
