package com.talnemex.smartphone.screens.player.holders

import android.widget.TextView
import app.ui.view.setVisible
import com.talnemex.eventbasedplayer.state.PlaybackState

/**
 * Shows the buffering label while playback is buffering.
 */
class BufferingLabelHolder(private val label: TextView) {
    fun update(playback: PlaybackState?) {
        label.setVisible(playback?.buffering == true)
    }
}
