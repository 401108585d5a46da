/*
 * Tracks which player controls panel is shown and hides timed panels on its own. Every show or
 * hide call goes through updateMode, which stores the mode and pushes it into a conflated channel.
 * blockAndObserveMode combines that channel with the toggle channel and a playing flag, passes
 * each mode to onNext and runs the auto-hide check for each combined state. It suspends for as
 * long as that collection runs.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.eventbasedplayer.state.PlaybackStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ControlsModeController {
    /**
     * Starts HIDDEN and is read again under the lock whenever the playing flag changes.
     */
    private var controlsMode = ControlsMode.HIDDEN

    /**
     * Conflated, so only the latest mode is kept and a new collector gets the current mode first.
     */
    private val modeChannel = ConflatedBroadcastChannel(controlsMode)

    /**
     * Starts false, so auto-hide is active until a caller offers true.
     */
    private val toggleChannel = ConflatedBroadcastChannel(false)

    /**
     * Locks the controller itself, the same monitor the onEach block takes, so calling it from
     * there re-enters the lock.
     */
    @Synchronized
    private fun updateMode(mode: ControlsMode) {
        controlsMode = mode
        modeChannel.offer(mode)
    }

    suspend fun blockAndObserveMode(
        onPlaybackStatusChanged: Flow<PlaybackStatus>,
        onNext: (ControlsMode) -> Unit
    ): Unit = coroutineScope {
        val isPlayingFlow = onPlaybackStatusChanged
            .map { it == PlaybackStatus.PLAYING }
            .distinctUntilChanged()
            // Under the lock, so that a mode set meanwhile on another thread (the tutorial at the
            // first playback) is not overwritten with the one read before it
            .onEach { synchronized(this@ControlsModeController) { updateMode(controlsMode) } }

        // collectLatest cancels a pending hide() when any input changes, so showing volume twice
        // two seconds apart hides it five seconds after the second call.
        launch {
            combine(
                toggleChannel.asFlow(),
                modeChannel.asFlow().onEach { onNext(it) },
                isPlayingFlow
            ) { hidden, mode, playing -> Triple(hidden, mode, playing) }
                .collectLatest { (hidden, mode, playing) ->
                    hideControlsIfNeed(
                        hidden, mode, playing
                    )
                }
        }
    }

    fun showRelated() = updateMode(ControlsMode.RELATED)

    internal suspend fun hide() {
        // Cancellation by a newer combined value ends this wait, so the mode is never set to
        // HIDDEN.
        delay(5000)
        updateMode(ControlsMode.HIDDEN)
    }

    fun hideNow() = updateMode(ControlsMode.HIDDEN)

    internal suspend fun hideControlsIfNeed(
        isToggled: Boolean,
        mode: ControlsMode,
        isPlaying: Boolean
    ) {
        // A toggled value of true turns auto-hide off for every mode.
        if (!isToggled) {
            when (mode) {
                ControlsMode.PLAYBACK, ControlsMode.VOLUME, ControlsMode.BRIGHTNESS -> {
                    // Playback controls stay visible while paused, but volume and brightness hide
                    // either way.
                    if (mode == ControlsMode.PLAYBACK && !isPlaying) return

                    hide()
                }
                else -> {
                    // Don't change state
                }
            }
        }
    }

    fun lockScreen() = updateMode(ControlsMode.SCREEN_LOCKED)

    fun showBandwidthSelection() = updateMode(ControlsMode.BANDWIDTH_SELECTION)

    fun showBrightness() = updateMode(ControlsMode.BRIGHTNESS)

    fun showAudioLanguageSelection() = updateMode(ControlsMode.AUDIO_LANGUAGE_SELECTION)

    fun showOptions() = updateMode(ControlsMode.OPTIONS)

    fun showSubtitleLanguageSelection() = updateMode(ControlsMode.SUBTITLE_LANGUAGE_SELECTION)

    fun showSleepTimerSelection() = updateMode(ControlsMode.SLEEP_TIMER_SELECTION)

    fun showTutorial() = updateMode(ControlsMode.TUTORIAL)

    fun showVolume() = updateMode(ControlsMode.VOLUME)

    fun showPlayback() = updateMode(ControlsMode.PLAYBACK)

    fun offerToggle(value: Boolean) {
        // A newer value replaces an unread one in the conflated channel.
        toggleChannel.offer(value)
    }
}
