package com.talnemex.libmediaplayercommon.base.player

/**
 * One stream to play: its url, the position to start at (ms), the audio language to select first
 * and the content id under which SeekPositionStore keeps its position.
 */
open class MediaSource(
    url: String,
    startPosition: Int = 0,
    audioTrackLanguage: String? = null,
    id: String? = null,
    val isLive: Boolean = false
) {
    constructor(url: String, contentId: String?) : this(url, id = contentId)

    var uri: String = url
    var position: Int = startPosition
    val name: String? = audioTrackLanguage
    val sourceId: String? = id
    val label: String? = null
    /**
     * DRM type, compared with ProxyMediaPlayer.DRM_*; these sources carry no DRM.
     */
    val state: Int = ProxyMediaPlayer.DRM_NONE
}
