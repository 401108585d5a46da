/*
 * Gives each ScaleType a private integer scale. ScaleType also has an empty companion object.
 */
package com.talnemex.v3.contract

class PlaybackSettings {
    enum class ScaleType(private val scale: Int) {
        UNSUPPORTED(-1),
        CENTER_CROP(1),
        CENTER_INSIDE(0),
        FIT_XY(2);

        companion object
    }
}
