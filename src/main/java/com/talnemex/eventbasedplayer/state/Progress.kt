/*
 * Playback progress for live, on-demand and timeshift streams; only Live reports isSeekable as
 * false, so callers can gate seeking on it without matching the subtype.
 */
package com.talnemex.eventbasedplayer.state

sealed class Progress {
    abstract val isSeekable: Boolean

    data class Live(val bufferedMs: Int) : Progress() {
        override val isSeekable: Boolean = false
    }

    data class Vod(val positionMs: Int, val durationMs: Int, val bufferedMs: Int) : Progress() {
        override val isSeekable: Boolean = true
    }

    data class Timeshift(val offset: Int, val maxOffset: Int, val bufferedMs: Int) : Progress() {
        override val isSeekable: Boolean = true
    }
}
