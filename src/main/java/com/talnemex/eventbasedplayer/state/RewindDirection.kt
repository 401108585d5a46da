/*
 * Direction of a rewind: forward or backward through the media.
 */
package com.talnemex.eventbasedplayer.state

enum class RewindDirection {
    FORWARD,
    BACKWARD
}
