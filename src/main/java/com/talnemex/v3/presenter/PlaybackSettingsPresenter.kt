/*
 * Holds only an enum of playback control states.
 */
package com.talnemex.v3.presenter

class PlaybackSettingsPresenter {
    enum class ControlsStatus {
        HIDE,
        LANGUAGE_SELECT,
        BANDWITH_SELECT
    }
}
