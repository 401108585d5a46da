package com.talnemex.eventbasedplayer.state

/**
 * How the video fills its surface: whole picture inside, cropped to fill, or stretched.
 */
enum class PlayerScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY
}
