/*
 * Enumerates the player controls' states, from hidden and tutorial to selection panels, volume and
 * screen lock.
 */
package com.talnemex.smartphone.features.player

enum class ControlsMode {
    HIDDEN,
    TUTORIAL,
    PLAYBACK,
    RELATED,
    OPTIONS,
    BANDWIDTH_SELECTION,
    AUDIO_LANGUAGE_SELECTION,
    SUBTITLE_LANGUAGE_SELECTION,
    SLEEP_TIMER_SELECTION,
    SCREEN_LOCKED,
    VOLUME,
    BRIGHTNESS,
}
