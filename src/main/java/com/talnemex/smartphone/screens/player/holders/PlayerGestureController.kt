/*
 * Turns touches on the player's touch overlay into player actions. Each touch goes first to the
 * overlay container. Only when the container does not report handling it does a gesture detector
 * see the event. That detector routes taps, double taps, flings and vertical scrolls to the
 * constructor callbacks, based on the current controls state and the fullscreen flag. setState and
 * setFullscreen keep that state and pick system UI visibility flags, writing them to the root view
 * only when they change. setFullscreen re-runs setState with the stored state, so the flags are
 * recomputed whenever fullscreen toggles.
 */
package com.talnemex.smartphone.screens.player.holders

import android.annotation.TargetApi
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import com.talnemex.app.TvApplication
import com.talnemex.libapplication.appinfo.AppInfo
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.Log
import kotlin.math.abs

/**
 * Horizontal fling speed, in the pixels per second that GestureDetector reports, that must be
 * exceeded in either direction before a fling switches content.
 */
private const val minimumFlingVelocity = 100

class PlayerGestureController(
    private val rootView: View,
    private val showControls: () -> Unit,
    private val hideControls: () -> Unit,
    private val collapseRelated: () -> Unit,
    private val changeBrightnessBy: (Float) -> Unit,
    private val changeVolumeBy: (Float) -> Unit,
    private val unlock: () -> Unit,
    private val updateUserInteracting: (Boolean) -> Unit,
    private val showToast: (String, Int) -> Unit,
    private val switchToNextContent: () -> Unit,
    private val switchToPreviousContent: () -> Unit,
    private val dispatchScrollEvents: (start: MotionEvent, end: MotionEvent) -> Boolean,
    private val handleDoubleTap: (MotionEvent) -> Boolean
) {
    private val touchHandlingOverlay = rootView.findViewById<View>(ViewIds.touchHandlingOverlay)
    private val overlayContainer = rootView.findViewById<FrameLayout>(ViewIds.overlayContainer)

    /**
     * Last state given to setState; the gesture callbacks read its controlsState when each event
     * arrives, so gestures follow the latest state without registering new listeners.
     */
    private var state: PlayerControllerState = PlayerControllerState.DefaultState
    /**
     * Copy of the flags last written to the root view, seeded from the view's current value so
     * setState skips the write when nothing would change.
     */
    private var systemUiVisibility = rootView.systemUiVisibility
    private var fullscreen = false

    init {
        val touchGestureDetector = GestureDetectorCompat(
            rootView.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Any non-null double tap goes to handleDoubleTap, and its result is returned
                // unchanged.
                override fun onDoubleTap(event: MotionEvent?): Boolean =
                    event?.let(handleDoubleTap) ?: super.onDoubleTap(event)

                // Fires only once the detector has ruled out a double tap. With the overlay
                // hidden, a tap shows the controls, or an unlock hint if the player is locked.
                // With expanded controls, a tap closes the related panel first and hides the
                // controls only when that panel is already collapsed.
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    val overlayState = state.controlsState
                    return when {
                        overlayState is PlayerOverlayState.Hidden -> {
                            if (overlayState.isLocked) {
                                val message = rootView.resources.getString(
                                    StringResourceIds.unlock_message
                                )
                                showToast(message, Toast.LENGTH_SHORT)
                            } else {
                                showControls()
                            }
                            true
                        }

                        overlayState is PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls -> {
                            if (overlayState.relatedExpanded) {
                                collapseRelated()
                            } else {
                                hideControls()
                            }
                            true
                        }

                        else -> false
                    }
                }

                override fun onFling(
                    e1: MotionEvent?, e2: MotionEvent?,
                    velocityX: Float, velocityY: Float
                ): Boolean {
                    if (e1 == null || e2 == null) return false

                    val deltaY = e2.y - e1.y
                    val deltaX = e2.x - e1.x

                    // A fling counts only if it is mostly horizontal and travels more than a tenth
                    // of the overlay width; with a 1080 px wide overlay it must move more than 108
                    // px. Slow flings fall through and return false.
                    if (abs(deltaX) > abs(deltaY) &&
                        abs(deltaX) > touchHandlingOverlay.width / 10
                    ) {
                        if (velocityX > minimumFlingVelocity) {
                            handleHorizontalFling(true)
                            return true
                        }

                        if (velocityX < -minimumFlingVelocity) {
                            handleHorizontalFling(false)
                            return true
                        }
                    }
                    return false
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // Scroll gestures act only in fullscreen, and mostly horizontal drags are
                    // ignored here.
                    if (e1 == null || e2 == null || !fullscreen) return false

                    val deltaX = abs(e1.x - e2.x)
                    val deltaY = abs(e1.y - e2.y)
                    if (deltaX > deltaY) {
                        // scroll to left or right
                        return false
                    }

                    return handleScroll(distanceY, e1, e2)
                }

                // forward means a positive velocityX, with the finger moving right. Left to right,
                // a rightward swipe goes to the previous content and a leftward one to the next;
                // right to left mirrors this.
                private fun handleHorizontalFling(forward: Boolean) {
                    val rightToLeft =
                        AppInfo.isRightToLeft(TvApplication.instance)
                    if (!rightToLeft && forward || rightToLeft && !forward) {
                        navigatePrevious()
                    } else {
                        navigateNext()
                    }
                }

                private fun navigateNext() {
                    when (val overlayState = state.controlsState) {
                        is PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls -> {
                            // With expanded controls, switching needs the related panel collapsed
                            // and fullscreen on.
                            if (!overlayState.relatedExpanded && fullscreen) {
                                switchToNextContent()
                            }
                        }

                        is PlayerOverlayState.Hidden -> {
                            if (!overlayState.isLocked) switchToNextContent()
                        }
                        else -> Unit
                    }
                }

                // Unlike navigatePrevious' counterpart navigateNext, a locked hidden overlay here
                // is unlocked instead of ignored, so in left-to-right layouts a rightward fling
                // unlocks the player.
                private fun navigatePrevious() {
                    when (val overlayState = state.controlsState) {
                        is PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls -> {
                            if (!overlayState.relatedExpanded && fullscreen) {
                                switchToPreviousContent()
                            }
                        }

                        is PlayerOverlayState.Hidden -> {
                            if (overlayState.isLocked) {
                                unlock()
                            } else {
                                switchToPreviousContent()
                            }
                        }
                        else -> Unit
                    }
                }

                private fun handleScroll(
                    distanceY: Float,
                    event: MotionEvent,
                    event1: MotionEvent
                ): Boolean =
                    when (state.controlsState) {
                        is PlayerOverlayState.Hidden -> {
                            if (!(state.controlsState as PlayerOverlayState.Hidden).isLocked) {
                                // distanceY is the movement since the previous scroll callback and
                                // is positive when the finger moves up. Dividing by half the
                                // overlay height makes a drag over half the height add up to about
                                // 1.0; with a 1000 px overlay, a 50 px upward step gives 50 / 500
                                // = 0.1. The side is chosen by event, which is e1, the point where
                                // the gesture began: the left half sets brightness, the right half
                                // sets volume.
                                val distance = distanceY / (touchHandlingOverlay.height / 2)

                                if (event.x < touchHandlingOverlay.width / 2) {
                                    changeBrightnessBy(distance)
                                } else {
                                    changeVolumeBy(distance)
                                }
                                true
                            } else {
                                false
                            }
                        }

                        is PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls -> {
                            // With expanded controls, the gesture's start and current events are
                            // handed on, and that call's result is returned.
                            dispatchScrollEvents(event, event1)
                        }

                        else -> false
                    }
            })

        touchHandlingOverlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                Log.debug(this@PlayerGestureController, event.action.toString())
                // The user is interacting until the touch is released or cancelled
                val userInteracting = event.action != MotionEvent.ACTION_UP &&
                        event.action != MotionEvent.ACTION_CANCEL
                updateUserInteracting(userInteracting)

                // If the container throws or does not return true, the event falls to the
                // detector. Returning true on every event keeps this overlay receiving the rest of
                // each gesture.
                if (runCatching { overlayContainer.dispatchTouchEvent(event) }
                        .getOrNull() != true
                ) {
                    touchGestureDetector.onTouchEvent(event)
                }
                return true
            }
        })
    }

    fun setFullscreen(fullscreen: Boolean) {
        if (!fullscreen) {
            // Resets padding that insets may have applied while fitsSystemWindows was on.
            overlayContainer.setPadding(0, 0, 0, 0)
        }
        this.fullscreen = fullscreen
        // Re-applies the stored state so the UI flags match the new fullscreen value.
        setState(this.state)
        overlayContainer.fitsSystemWindows = fullscreen
        // Asks for insets again so the changed fitsSystemWindows takes effect.
        ViewCompat.requestApplyInsets(overlayContainer)
    }

    fun setState(state: PlayerControllerState) {
        this.state = state

        // In fullscreen, ads or a hidden overlay hide the system bars; visible controls keep the
        // bars but lay out behind them. Outside fullscreen, visibleUiFlags is used.
        val mode = if (fullscreen) {
            if (state is PlayerControllerState.Advertising ||
                state.controlsState is PlayerOverlayState.Hidden
            ) {
                hiddenUiFlags
            } else {
                // Layout behind the system bars while keeping them shown
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            visibleUiFlags
        }

        if (systemUiVisibility != mode) {
            systemUiVisibility = mode
            rootView.systemUiVisibility = mode
        }
    }

    companion object {
        /**
         * Below API 19 this is 0, so hiddenUiFlags there lacks immersive mode.
         */
        @TargetApi(19)
        private val immersiveUiFlag = if (Build.VERSION.SDK_INT >= 19) {
            View.SYSTEM_UI_FLAG_IMMERSIVE
        } else 0

        private val hiddenUiFlags = immersiveUiFlag or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN

        /**
         * Below API 19 this is 0, so leaving fullscreen clears every flag there.
         */
        @TargetApi(19)
        private val visibleUiFlags = if (Build.VERSION.SDK_INT >= 19) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else 0
    }
}
