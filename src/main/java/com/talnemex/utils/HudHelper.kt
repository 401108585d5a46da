/*
 * Connects full-screen playback with the minimized player run by HudController. createPlayer
 * decides whether the HUD's current player can be taken over, based on the requested media id.
 * getPlayingUrl reports that media id only while a player is active. playMinimized2 turns the
 * current progress and screen data into a HudContext and shows it, so playback continues in the
 * HUD.
 */
package com.talnemex.utils

import android.content.Intent
import android.os.Bundle
import app.player.PlayerFactory
import app.player.events2.PlayerListener
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.libhud.HudContext
import com.talnemex.libhud.HudController
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.v3.items.ContentIdentity

object HudHelper {

    /**
     * Returns null when the HUD has no active player. With an active player, a matching urlToPlay
     * (two nulls also match) detaches the HUD's player. Otherwise the HUD is closed. If nothing
     * was detached, PlayerFactory makes a new player.
     */
    fun createPlayer(urlToPlay: String?): ProxyMediaPlayer? {
        val player = if (HudController.hasActivePlayer) {
            val taken = if (urlToPlay == HudController.getCurrentMediaId()) {
                HudController.detachPlayer()
            } else {
                HudController.closeHud()
                null
            }
            val result = taken ?: PlayerFactory.create()
            TvLogger.logDebugFormatted(this@HudHelper, "HudHelper createPlayer player=", result)
            result
        } else {
            TvLogger.logDebug(this, "HudHelper createPlayer returning null")
            null
        }
        return player
    }

    fun getPlayingUrl(): String? {
        val url = HudController.getCurrentMediaId()
        return if (url != null && HudController.hasActivePlayer) url else null
    }

    val isMinimizedPlayback: Boolean get() = HudController.isHudVisible

    fun playMinimized2(
        identity: ContentIdentity,
        source: MediaSource,
        currentProgress: Progress?,
        hasPlayedFully: ProxyMediaPlayer?,
        items: List<PlayerListener>?,
        restoreIntent: Intent,
        sourceId: String?,
        controlsEnabled: Boolean,
        uiMode: HudContext.HudUiMode,
        title: String?,
        subtitle: String?,
        extras: Bundle?
    ) {
        // Vod progress gives (durationMs, positionMs), and Timeshift gives (maxOffset, offset).
        // Any other or null progress gives 0 to -1. For example, Vod 60000/15000 seeks the source
        // to 15000, while -1 leaves its position untouched.
        val (maxOffset, offset) = when (currentProgress) {
            is Progress.Vod -> currentProgress.durationMs to currentProgress.positionMs
            is Progress.Timeshift -> currentProgress.maxOffset to currentProgress.offset
            else -> 0 to -1
        }

        // The restore intent carries the content identity under "item", so the screen opened from
        // the HUD knows what was playing.
        restoreIntent.putExtra("item", identity)
        Log.debug(this, "playMinimized() duration=$maxOffset position=$offset")
        if (offset >= 0) source.position = offset
        HudController.show(
            HudContext(source).apply {
                setReturnIntent(restoreIntent)
                setPendingState(hasPlayedFully)
                setMetadataNumber(maxOffset)
                setSourceId(sourceId)
                setUiMode(uiMode)
                setExtras(extras)
                setSubtitle(subtitle)
                setControlsEnabled(controlsEnabled)
                setItems(items)
                // A null or blank title is skipped, leaving the HudContext's own title unchanged.
                if (!title.isNullOrBlank()) setTitle(title)
            }
        )
    }
}
