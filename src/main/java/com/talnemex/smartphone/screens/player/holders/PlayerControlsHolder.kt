/*
 * Binds the player's control overlay views to a PlayerControllerState and forwards user input to
 * the constructor callbacks. updateState stores the latest state and event list, then picks one
 * layout: VOD, timeshift (local playback only), live, or hidden. After that it sets the cast icon
 * and the timed-text visibility. Click and touch listeners read the stored state and events when
 * the tap happens, so they act on whatever updateState last set. While the user drags the seek
 * bar, isSeeking stops state updates from overwriting the bar. Half a second after release, a
 * posted runnable clears the flag and calls onSeekReleased.
 */
package com.talnemex.smartphone.screens.player.holders

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.TimeFormatter
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.TimelineProgressBar
import com.talnemex.widgets.TimeshiftSeekBar
import app.ui.view.setTextOrHide as applyText
import app.ui.view.setVisible as setShown
import app.ui.view.setVisible
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The callbacks are invoked only from the listeners wired in init and in the nested listener
 * classes; hideFullscreen is read once, at construction.
 */
class PlayerControlsHolder(
    rootView: View,
    togglePlayPause: () -> Unit,
    onRewindPressed: (RewindDirection) -> Unit,
    onRewindReleased: () -> Unit,
    onSeekPressedOnPositionMs: (Int) -> Unit,
    onSeekReleased: () -> Unit,
    stop: () -> Unit,
    seekToNearEvent: (List<ProgramEventItem>, RewindDirection) -> Unit,
    seekToLive: () -> Unit,
    hideFullscreen: Boolean,
    toggleFullscreen: () -> Unit
) {
    private val currentTimeText: TextView = rootView.findViewById(ViewIds.currentTime)
    private val durationText: TextView = rootView.findViewById(ViewIds.duration)
    private val liveIndicatorView: TextView = rootView.findViewById(ViewIds.liveIndicator)
    private val nextButton: ImageButton = rootView.findViewById(ViewIds.next)
    private val previousButton: ImageButton = rootView.findViewById(ViewIds.previous)
    private val positionSeekBar: TimeshiftSeekBar = rootView.findViewById(ViewIds.seekBar)
    private val liveProgressBar: TimelineProgressBar = rootView.findViewById(ViewIds.liveProgress)
    private val playPauseStopButton: ImageButton = rootView.findViewById(ViewIds.playPauseStop)
    private val forwardButton: ImageButton = rootView.findViewById(ViewIds.forward)
    private val backwardButton: ImageButton = rootView.findViewById(ViewIds.backward)
    private val chromecastIcon: ImageView = rootView.findViewById(ViewIds.chromecastIcon)
    private val timedTextView: TextView = rootView.findViewById(ViewIds.timedText)
    /**
     * Visibility is decided here only once; setFullscreen later changes just the icon, never
     * whether the button shows.
     */
    private val fullscreenButton: ImageButton =
        rootView.findViewById<ImageButton>(ViewIds.fullscreenIcon).apply {
            setVisible(!hideFullscreen)
            setOnClickListener(ToggleFullscreenClickListener(toggleFullscreen))
        }

    /**
     * Posted 500 ms after the user lifts off the seek bar; clearing isSeeking lets later
     * updateState calls drive the bar values again.
     */
    private val hideControlsRunnable = Runnable {
        isSeeking = false
        onSeekReleased()
    }

    /**
     * Null until the first updateState; with null state the central button always toggles and the
     * live indicator does nothing.
     */
    private var state: PlayerControllerState? = null
    private var timeshiftEvents = emptyList<ProgramEventItem>()
    /**
     * While true, showVodState, showTimeshiftState and hideControls leave the seek bar's max,
     * progress and timeline untouched so the thumb stays under the finger.
     */
    private var isSeeking: Boolean = false

    init {
        playPauseStopButton.setOnClickListener {
            // Live progress from either local or Chromecast playback makes the central button stop
            // rather than toggle, matching the stop icon set in showLiveState.
            val isLive =
                (state as? PlayerControllerState.Playback)?.playback?.progress is Progress.Live
                        || (state as? PlayerControllerState.ChromecastPlayback)?.playback?.progress is Progress.Live

            if (isLive) stop() else togglePlayPause()
        }
        previousButton.setOnClickListener {
            seekToNearEvent(timeshiftEvents, RewindDirection.BACKWARD)
        }

        liveIndicatorView.setOnClickListener {
            // Only local timeshift reacts; a Chromecast timeshift state is ignored here.
            if ((state as? PlayerControllerState.Playback)?.playback?.progress is Progress.Timeshift) {
                seekToLive()
            }
        }
        nextButton.setOnClickListener {
            seekToNearEvent(timeshiftEvents, RewindDirection.FORWARD)
        }
        forwardButton.setOnTouchListener(RewindForwardTouchListener(onRewindPressed, onRewindReleased))
        backwardButton.setOnTouchListener(RewindBackwardTouchListener(onRewindPressed, onRewindReleased))

        positionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    isSeeking = true
                    // Only local playback is consulted, so for Chromecast or VOD progressData is
                    // not a Timeshift and the raw bar value is sent.
                    val progressData = (state as? PlayerControllerState.Playback)?.playback?.progress
                    var value = progress
                    // In timeshift the bar runs towards live, so convert it into an offset back from live
                    (progressData as? Progress.Timeshift)?.maxOffset?.let {
                        value = it.toInt() - value
                    }
                    // Example in timeshift: maxOffset 3_600_000 with the thumb at 3_000_000 sends
                    // 600_000; in VOD the bar value is sent as-is.
                    onSeekPressedOnPositionMs(value)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Cancels a pending release from an earlier drag so it cannot fire and clear
                // isSeeking in the middle of this one.
                positionSeekBar.removeCallbacks(hideControlsRunnable)
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Removing before posting keeps at most one pending release and restarts the 500
                // ms delay on every lift.
                positionSeekBar.removeCallbacks(hideControlsRunnable)
                positionSeekBar.postDelayed(hideControlsRunnable, 500)
            }
        })
    }

    private fun hideControls() {
        // During a drag the seek bar stays visible and keeps its values; texts and buttons are
        // hidden regardless.
        if (!isSeeking) {
            with(positionSeekBar) {
                setTimeline(0, 0, emptyList())
                setVisible(false)
            }
            liveProgressBar.reset()
        }
        currentTimeText.applyText(null)
        durationText.applyText(null)
        liveIndicatorView.setVisible(false)
        backwardButton.setVisible(false)
        forwardButton.setVisible(false)
        nextButton.setVisible(false)
        previousButton.setVisible(false)
        playPauseStopButton.setVisible(false)
    }

    /**
     * The seek bar timeline is cleared and progress is shown on liveProgressBar from event start
     * to end; without an event the range is fixed at 1 to 1.
     */
    private fun showLiveState(progress: Progress.Live, event: ProgramEventItem?) = with(positionSeekBar) {
        setTimeline(0, 0, emptyList())
        if (event != null) {
            liveProgressBar.setTimeRange(event.startTime.time, event.endTime.time)
        } else {
            liveProgressBar.setProgressRange(1, 1)
        }
        // Runs on positionSeekBar, the receiver of the enclosing with block, so the seek bar stays
        // visible in live mode.
        setShown(true)
        // With no event both time labels get null, so no start or end clock is shown.
        currentTimeText.applyText(event?.let { SimpleDateFormat("HH:mm").format(it.startTime) })
        durationText.applyText(event?.let { SimpleDateFormat("HH:mm").format(it.endTime) })
        // Shown but disabled; its click handler acts only in timeshift anyway.
        liveIndicatorView.isEnabled = false
        liveIndicatorView.setVisible(true)
        backwardButton.setVisible(false)
        forwardButton.setVisible(false)
        nextButton.setVisible(false)
        previousButton.setVisible(false)
        playPauseStopButton.setVisible(true)
        playPauseStopButton.setImageResource(DrawableRes.ic_stop)
    }

    private fun showTimeshiftState(progress: Progress.Timeshift, isPaused: Boolean, events: List<ProgramEventItem>) {
        if (!isSeeking) {
            // The bar spans 0..maxOffset with live at the right end. Example: maxOffset 7_200_000
            // and offset 1_800_000 give progress 5_400_000, and bufferedMs 30_000 gives secondary
            // 5_430_000.
            positionSeekBar.max = progress.maxOffset
            positionSeekBar.progress = progress.maxOffset - progress.offset
            positionSeekBar.secondaryProgress = positionSeekBar.progress + progress.bufferedMs
            positionSeekBar.setTimeline(progress.maxOffset.toLong(), 0, events)
        }
        liveProgressBar.reset()

        playPauseStopButton.setVisible(true)
        positionSeekBar.setVisible(true)

        // Shows the wall clock minus the offset, but offsets of 20 s or less count as live and
        // show the current time. Offset 15_000 shows now; offset 60_000 shows one minute ago.
        currentTimeText.applyText(
            SimpleDateFormat("HH:mm:ss").format(
                Date().apply { time -= if (progress.offset > 20_000) progress.offset else 0 }
            )
        )
        durationText.applyText(SimpleDateFormat("HH:mm:ss").format(Date()))

        // Same 20 s threshold: jumping to live is only offered when meaningfully behind.
        liveIndicatorView.isEnabled = progress.offset > 20_000
        liveIndicatorView.setVisible(true)
        // Rewind buttons appear only in landscape; skip buttons additionally need at least one
        // event to jump to.
        val isLandscape = timedTextView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        backwardButton.setVisible(isLandscape)
        forwardButton.setVisible(isLandscape)
        nextButton.setVisible(events.isNotEmpty() && isLandscape)
        previousButton.setVisible(events.isNotEmpty() && isLandscape)
        playPauseStopButton.setImageResource(
            if (isPaused) {
                DrawableRes.ic_play
            } else {
                DrawableRes.ic_pause
            }
        )
    }

    private fun showVodState(progress: Progress.Vod, isPaused: Boolean) {
        if (!isSeeking) {
            // Millisecond values are narrowed to Int for the SeekBar.
            positionSeekBar.max = progress.durationMs.toInt()
            positionSeekBar.secondaryProgress = (progress.positionMs + progress.bufferedMs).toInt()
            positionSeekBar.progress = progress.positionMs.toInt()
        }
        // formatSeconds gets whole seconds from integer division, so 90_500 ms becomes 90.
        currentTimeText.applyText(TimeFormatter.formatSeconds(progress.positionMs / 1000))
        durationText.applyText(TimeFormatter.formatSeconds(progress.durationMs / 1000))
        // VOD has no event markers, so any timeline left from a timeshift session is cleared.
        positionSeekBar.setTimeline(0, 0, emptyList())
        positionSeekBar.setVisible(true)
        liveProgressBar.reset()

        val isLandscape = timedTextView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        liveIndicatorView.setVisible(false)
        backwardButton.setVisible(isLandscape)
        forwardButton.setVisible(isLandscape)
        nextButton.setVisible(false)
        previousButton.setVisible(false)
        playPauseStopButton.setVisible(true)
        playPauseStopButton.setImageResource(
            if (isPaused) {
                DrawableRes.ic_play
            } else {
                DrawableRes.ic_pause
            }
        )
    }

    /**
     * Leaving fullscreen hides the rewind and skip buttons until the next updateState recomputes
     * them from orientation and events.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        fullscreenButton.setImageResource(if (isFullscreen) DrawableRes.ic_exit_fullscreen else DrawableRes.ic_full_screen_icon)
        if (!isFullscreen) {
            backwardButton.setVisible(false)
            forwardButton.setVisible(false)
            nextButton.setVisible(false)
            previousButton.setVisible(false)
        }
        // Reassigning layoutParams is what makes the new size take effect. Both modes use the same
        // dimension resource.
        playPauseStopButton.layoutParams = playPauseStopButton.layoutParams.apply {
            width = playPauseStopButton.resources.getDimensionPixelSize(Dimen.central_control_button_size)
            height = playPauseStopButton.resources.getDimensionPixelSize(Dimen.central_control_button_size)

        }
    }

    fun updateState(
        state: PlayerControllerState,
        timeshiftEvents: List<ProgramEventItem>,
        currentEvent: ProgramEventItem?
    ) {
        this.state = state
        this.timeshiftEvents = timeshiftEvents

        // Only drives the cast icon; control layout comes from the progress type.
        val isCast = state is PlayerControllerState.ChromecastPlayback

        val chromecastPlayback = (state as? PlayerControllerState.ChromecastPlayback)?.playback
        val playback = (state as? PlayerControllerState.Playback)?.playback

        // Local playback's paused flag wins, then Chromecast's; with neither the controls show as
        // playing.
        val playbackState = playback?.paused ?: chromecastPlayback?.paused ?: false
        val progress = playback?.progress ?: chromecastPlayback?.progress

        if (progress is Progress.Vod) {
            showVodState(progress, playbackState)
        } else if (progress is Progress.Timeshift && playback != null) {
            showTimeshiftState(progress, playbackState, timeshiftEvents)
        } else if (progress is Progress.Live) {
            showLiveState(progress, currentEvent)
        } else {
            hideControls()
        }

        val isLandscape = timedTextView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        chromecastIcon.setVisible(isCast)
        val controlsState = state.controlsState
        timedTextView.text = playback?.timedText

        // Timed text shows only when present and either the overlay is hidden, or the controls are
        // expanded in landscape with the related panel collapsed.
        val showTimedText = playback?.timedText != null && when (controlsState) {
            is PlayerOverlayState.Hidden -> true
            is PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls -> {
                !controlsState.relatedExpanded && isLandscape
            }
            else -> false
        }
        timedTextView.setVisible(showTimedText)
    }

    /**
     * Wraps the callback so the button's click listener just forwards to it.
     */
    private class ToggleFullscreenClickListener(val toggleFullscreen: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            toggleFullscreen()
        }
    }

    private class RewindForwardTouchListener(
        val onRewindPressed: (RewindDirection) -> Unit, val onRewindReleased: () -> Unit
    ) : View.OnTouchListener {
        /**
         * DOWN starts a forward rewind; UP or CANCEL ends it, so a gesture aborted by the parent
         * still stops rewinding.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onRewindPressed(RewindDirection.FORWARD)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onRewindReleased()
            }
            // Consumes every touch, so the button's own click and pressed-state handling never
            // runs. Rewinding is driven only by DOWN, UP and CANCEL.
            return true
        }
    }

    private class RewindBackwardTouchListener(
        val onRewindPressed: (RewindDirection) -> Unit, val onRewindReleased: () -> Unit
    ) : View.OnTouchListener {
        /**
         * Same press-and-hold contract as the forward listener, with BACKWARD as the direction.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onRewindPressed(RewindDirection.BACKWARD)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onRewindReleased()
            }
            return true
        }
    }
}
