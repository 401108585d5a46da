/*
 * Starts audio playback in the HUD. startPlayback resolves the stream for the content on a
 * background coroutine, then switches to the main thread to open the HUD as a live radio item.
 * openHud builds the HUD context from the stream, metadata, extras, related items and return
 * intent, shows it, and records a play event. A single startJob field is shared across calls, so a
 * new request cancels an earlier one that is still active.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.Intent
import android.os.Bundle
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.libhud.HudContent
import com.talnemex.libhud.HudContext
import com.talnemex.libhud.HudController
import com.talnemex.libhud.MediaInfo2
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.utils.StreamDownloadMerger
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AudioPlayerStartingHelper {
    private var startJob: Job? = null

    fun startPlayback(content: PlayableContent, hudReturnIntent: Intent) {
        val params = GetStreamInteractor.Params(content)
        // Only a job that is still active is cancelled; a finished job is simply replaced.
        startJob?.takeIf { it.isActive }?.cancel()
        startJob = GlobalScope.launch {
            // await suspends until the interactor delivers the stream, and the HUD is opened only
            // after that.
            val stream = GetStreamInteractor().interact(params).await()
            MainThreadUtils.runOnMainThread {
                startHudPlayback(stream, content, hudReturnIntent)
            }
        }
    }

    /**
     * The artwork URL comes from the first non-null of poster, preview and logo, and is stored in
     * artist. If poster exists but has a null imageUrl, preview and logo are not consulted. Null
     * title or subtitle leaves the MediaInfo2 defaults in place.
     */
    fun buildMetadata(content: PlayableContent) = MediaInfo2(content.id).apply {
        (content.poster ?: content.preview ?: content.logo)?.imageUrl?.let { artist = it }
        content.title?.let { title = it }
        content.subtitle?.let { caption = it }
    }

    private fun startHudPlayback(stream: StreamItem, content: PlayableContent, intent: Intent) {
        // This path always uses RADIO extras with two empty strings, no related items and isLive
        // true.
        val extras = AudioContentExtras.toBundle(AudioContentExtras("", "", AudioContentExtras.Type.RADIO))
        openHud(content, stream, buildMetadata(content), extras, emptyList(), intent, isLive = true)
    }

    fun openHud(
        content: PlayableContent,
        stream: StreamItem,
        metadata: MediaInfo2,
        extras: Bundle,
        related: List<HudContent>,
        hudReturnIntent: Intent,
        isLive: Boolean = false
    ) {

        // The MediaSource combines the stream URL, its last offset, the preferred audio track
        // language, the content id and isLive. isLive defaults to false for direct openHud
        // callers.
        HudController.show(
            HudContext(
                streamSource = MediaSource(
                    stream.url,
                    stream.lastVideoOffsetMs,
                    PlayerPreferences.getAudioTrackLanguage(),
                    content.id,
                    isLive
                )
            ).apply {
                setMetadata(metadata)
                setReturnIntent(hudReturnIntent)
                setItems(StreamDownloadMerger.getStreamsWithDownload(stream, content))
                // Controls start disabled and the HUD UI mode is set to Hide.
                setControlsEnabled(false)
                setUiMode(HudContext.HudUiMode.Hide)
                setExtras(extras)
                // return@apply leaves the block when the list is empty, leaving related at its
                // default. Any call placed after this line would be skipped in that case.
                setRelated(related.takeIf { it.isNotEmpty() } ?: return@apply)
            }
        )
        // The play is tracked after show returns, whether or not related items were set.
        AnalyticsTracker.trackPlay(content)
    }
}
