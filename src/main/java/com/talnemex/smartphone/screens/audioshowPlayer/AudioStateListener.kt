/*
 * Contract for receiving each new AudioPlayerState, whether Loaded or Idle.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState

interface AudioStateListener {
    fun onStateChanged(audioState: AudioPlayerState)
}
