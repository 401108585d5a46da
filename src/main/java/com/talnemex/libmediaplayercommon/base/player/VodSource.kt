package com.talnemex.libmediaplayercommon.base.player

/**
 * A video-on-demand source; TalneMexMediaPlayerNative plays it with its fallback player class when
 * one is set.
 */
class VodSource(
    url: String,
    startPosition: Int = 0,
    audioTrackLanguage: String? = null,
    id: String? = null
) : MediaSource(url, startPosition, audioTrackLanguage, id)
