/*
 * A mutable description of what the HUD plays and how it shows it: the stream source and its
 * metadata, plus optional parts such as a pending player, related content, a return intent,
 * listeners, extras and a UI mode. Setters return the same instance, so calls can be chained while
 * building it. Several accessors read metadata fields under other names: title reads artist,
 * category reads title and imageUrl reads caption.
 */
package com.talnemex.libhud

import android.content.Intent
import android.os.Bundle
import app.player.events2.PlayerListener
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer

class HudContext(streamSource: MediaSource) {

    enum class HudUiMode {
        Default,
        Tv,
        Hide;
    }

    var streamSource: MediaSource = streamSource
        private set
    /**
     * Built from the initial stream's uri; setStreamSource does not rebuild it.
     */
    private var metadata = MediaInfo2(streamSource.uri)
    var pendingState: ProxyMediaPlayer? = null
        private set
    var related: List<HudContent>? = null
        private set
    var returnIntent: Intent? = null
        private set
    var uiMode: HudUiMode = HudUiMode.Default
        private set
    var controlsEnabled = true
        private set
    var items: List<PlayerListener>? = null
        private set
    var extras: Bundle? = null
        private set

    val subtitle: String? get() = metadata.subtitle
    val streamUrl: String? get() = streamSource.uri
    val title: String? get() = metadata.artist

    /**
     * Only Hide mode makes this true.
     */
    val isHidden: Boolean get() = uiMode == HudUiMode.Hide

    val metadataNumber: Int get() = metadata.type
    val category: String? get() = metadata.title

    fun setUiMode(uiMode: HudUiMode) = apply { this.uiMode = uiMode }
    /**
     * Hands the pending player over once; a second call returns null until setPendingState is
     * called again.
     */
    fun consumePendingState(): ProxyMediaPlayer? {
        val p = pendingState
        pendingState = null
        return p
    }

    fun setTitle(title: String) = apply { metadata.title = title }
    fun setPendingState(pendingState: ProxyMediaPlayer?) = apply { this.pendingState = pendingState }
    fun setMetadataNumber(number: Int) = apply { metadata.type = number }
    fun setExtras(extras: Bundle?) = apply { this.extras = extras }
    fun setSubtitle(s: String?) = apply { metadata.subtitle = s }
    fun setRelated(related: List<HudContent>) = apply { this.related = related }
    fun setReturnIntent(returnIntent: Intent) = apply { this.returnIntent = returnIntent }
    fun setControlsEnabled(controlsEnabled: Boolean) = apply { this.controlsEnabled = controlsEnabled }
    fun setItems(items: List<PlayerListener>?) = apply { this.items = items }

    /**
     * Any state other than ProxyMediaPlayer.DRM_NONE counts as live.
     */
    val isLive: Boolean get() = streamSource.state != ProxyMediaPlayer.DRM_NONE
    val imageUrl: String? get() = metadata.caption
    /**
     * Writes artist, the same field that title returns.
     */
    fun setSourceId(s: String?) = apply { metadata.artist = s }
    fun setMetadata(metadata: MediaInfo2) = apply { this.metadata = metadata }
    val streamIndex: Int get() = streamSource.position
    val startPositionMs: Long? get() = metadata.position
    /**
     * Changes the position on the current stream source object itself.
     */
    fun setStreamIndex(i: Int) = apply { streamSource.position = i }
    val durationMs: Long? get() = metadata.duration
    fun setStreamSource(streamSource: MediaSource) = apply { this.streamSource = streamSource }
}
