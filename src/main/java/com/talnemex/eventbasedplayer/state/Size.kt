/*
 * Width and height pair, used for the video size in PlaybackState.
 */
package com.talnemex.eventbasedplayer.state

data class Size(val width: Int, val height: Int)
