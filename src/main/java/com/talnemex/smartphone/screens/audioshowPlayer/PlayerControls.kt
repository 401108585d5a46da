/*
 * Transport commands a player accepts; seekTo takes an Int position, and rewind takes a
 * RewindDirection.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import com.talnemex.eventbasedplayer.state.RewindDirection

interface PlayerControls {
    fun play()
    fun pause()
    fun stop()
    fun skipToNext()
    fun skipToPrevious()
    fun seekTo(position: Int)
    fun rewind(direction: RewindDirection)
}
