/*
 * Callbacks for surface, size and layout changes, which CoroutinePlayer's default listener
 * forwards to its controller.
 */
package com.talnemex.coroutineplayer.core

import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter

interface PlayerListener {
    fun onSurfaceChanged(surface: SurfaceAdapter)
    fun onSizeChanged(size: Size)
    fun onLayoutChanged()
}
