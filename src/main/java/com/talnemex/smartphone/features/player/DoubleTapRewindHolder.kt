/*
 * Turns double taps near the left or right edge of the player into backward or forward seeks,
 * showing an animated indicator with a running seconds label and a ripple at the tap point. The
 * host passes each double tap to handleDoubleTap and each new controller state to
 * onPlayerStateChanged, and that stored state decides whether taps are accepted. Taps in a row on
 * one side share a counter that grows by 10 seconds per tap.
 */
package com.talnemex.smartphone.features.player

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.PluralsRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState.ChromecastPlayback
import com.talnemex.smartphone.screens.player.state.PlayerControllerState.Playback
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState.Hidden
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState.VisibleOverlayState.IdleOverlay
import com.talnemex.utils.Log

/**
 * Takes the root view that holds the indicator views, and a callback that is called once per
 * accepted tap with the seek direction.
 */
class DoubleTapRewindHolder(
    private val rootView: View,
    private val onDoubleTapRewind: (RewindDirection) -> Unit
) {
    private val forwardContainer: FrameLayout =
        rootView.findViewById(ViewIds.forwardRewindContainer)
    private val backwardContainer: FrameLayout =
        rootView.findViewById(ViewIds.backwardRewindContainer)
    private val forwardTextView = rootView.findViewById<TextView>(ViewIds.forwardRewindText)
    private val backwardTextView = rootView.findViewById<TextView>(ViewIds.backwardRewindText)
    private val circleClipTapView: CircleClipTapView =
        rootView.findViewById(ViewIds.circleClipTapView)

    private val forwardRewindDrawable = AnimatedVectorDrawableCompat
        .create(rootView.context, DrawableRes.ic_forward_rewind_animated)
    private val backwardRewindDrawable = AnimatedVectorDrawableCompat
        .create(rootView.context, DrawableRes.ic_backward_rewind_animated)

    /**
     * handleDoubleTap reads this value, so until the first onPlayerStateChanged call the default
     * state applies.
     */
    private var playerState: PlayerControllerState = PlayerControllerState.DefaultState

    /**
     * Both directions share this counter; it goes back to 0 each time a side's container is first
     * made visible.
     */
    private var rewindSeconds = 0

    init {
        forwardTextView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            forwardRewindDrawable,
            null,
            null
        )

        backwardTextView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            backwardRewindDrawable,
            null,
            null
        )

        // When the ripple animation ends, both indicators are hidden, so the next tap starts a new
        // burst and resets rewindSeconds.
        circleClipTapView.performAtEnd = {
            forwardContainer.visibility = View.INVISIBLE
            backwardContainer.visibility = View.INVISIBLE
            forwardRewindDrawable?.stop()
            backwardRewindDrawable?.stop()
        }
    }

    // Rewinding is only possible when a progress is known and the content is not live
    private fun canRewind(state: PlayerControllerState): Boolean {
        // Progress comes from local or Chromecast playback; any other state gives null, which
        // rules out seeking.
        val progress = (state as? Playback)?.playback?.progress
            ?: (state as? ChromecastPlayback)?.playback?.progress
        return (progress != null && progress !is Progress.Live)
    }

    private fun seekBackward() {
        // Three quick taps on the left show "30 seconds" through the plural resource and call
        // onDoubleTapRewind three times.
        rewindSeconds += 10
        backwardTextView.text = forwardTextView.resources.getQuantityString(
            PluralsRes.seconds, rewindSeconds, rewindSeconds
        )
        onDoubleTapRewind(RewindDirection.BACKWARD)
    }

    private fun seekForward() {
        rewindSeconds += 10
        forwardTextView.text = forwardTextView.resources.getQuantityString(
            PluralsRes.seconds, rewindSeconds, rewindSeconds
        )
        onDoubleTapRewind(RewindDirection.FORWARD)
    }

    fun handleDoubleTap(event: MotionEvent): Boolean {
        // Taps are ignored while the idle overlay controls are shown or the hidden overlay is
        // locked.
        val isControlsVisible = playerState.controlsState is IdleOverlay
        val isControlsLocked = (playerState.controlsState as? Hidden)?.isLocked ?: false
        if (isControlsVisible || isControlsLocked) return false

        Log.debug(this, "onDoubleTapProgressUp = ${event.x}, ${event.y}")

        // On a 1000px-wide view, x < 350 seeks backward and x > 650 seeks forward; a tap in the
        // middle, or on content that can't seek, falls to else.
        when {
            (event.x < rootView.width * 0.35) && canRewind(playerState) -> {
                // Only the first tap of a burst resets the counter and swaps the indicators; later
                // taps add to the total.
                if (backwardContainer.visibility != View.VISIBLE) {
                    rewindSeconds = 0
                    forwardContainer.visibility = View.INVISIBLE
                    backwardContainer.visibility = View.VISIBLE
                    backwardRewindDrawable?.start()
                }
                circleClipTapView.resetAnimation {
                    circleClipTapView.updatePosition(event.x, event.y)
                }
                seekBackward()
            }

            (event.x > rootView.width * 0.65) && canRewind(playerState) -> {
                if (forwardContainer.visibility != View.VISIBLE) {
                    rewindSeconds = 0
                    backwardContainer.visibility = View.INVISIBLE
                    forwardContainer.visibility = View.VISIBLE
                    forwardRewindDrawable?.start()
                }

                circleClipTapView.resetAnimation {
                    circleClipTapView.updatePosition(event.x, event.y)
                }

                seekForward()
            }

            else -> {
                circleClipTapView.circleAnimator.end()
                return false
            }
        }

        return true
    }

    fun onPlayerStateChanged(state: PlayerControllerState) {
        playerState = state

        // If the content turns live or leaves playback while a ripple runs, the ripple is ended at
        // once.
        if (circleClipTapView.circleAnimator.isRunning && !canRewind(state)) {
            circleClipTapView.circleAnimator.end()
        }
    }
}
