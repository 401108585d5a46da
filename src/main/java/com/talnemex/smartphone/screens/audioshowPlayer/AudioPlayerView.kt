/*
 * Runs an audio player that lives in a bottom sheet wrapping a ConstraintLayout, with a collapsed
 * control strip and an expanded layout of toolbar, logo, seek bar and transport buttons. The
 * presenter pushes AudioPlayerState into onStateChanged, which stores it and then refreshes
 * metadata, playback controls and the collapsed strip. Clicks and seeks go back to the presenter.
 * The sheet's peek height is 0 when nothing playable is loaded or an expansion is in progress,
 * which collapses the sheet to nothing, and the collapsed-player size otherwise.
 * attachBottomSheetBehavior must be called for the sheet behavior to act on the container.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.app.Activity
import android.content.res.Configuration
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.activity.BaseActivity
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.kotlin.extensions.constraint.from
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.audioshowDetails.AudioContentDetailsActivity
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlaybackState
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.utils.Log
import com.talnemex.utils.TimeFormatter
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.StatusBarStub
import app.ui.view.setInvisible
import app.ui.view.setVisible

/**
 * initialSheetState is a BottomSheetBehavior state constant; it seeds both the behavior and the
 * first visibility pass over the controls.
 */
class AudioPlayerView(
    private val activity: Activity,
    private val router: Router,
    private val fullScreenContainer: ConstraintLayout,
    initialSheetState: Int
) : MvpView<PlayerControls>(),
    AudioStateListener {

    private val stateFilter = StateFilter()
    /**
     * Set from outside through setExpanding; while true, refreshPeekHeight forces the peek height
     * to 0.
     */
    private var expanding = false
    /**
     * True from the first touch on the seek bar until 500 ms after release; while true,
     * updateState leaves progress and current time alone so incoming positions do not pull the
     * thumb away from the finger.
     */
    private var userSeeking = false
    /**
     * Last state received by onStateChanged, null before the first one; click handlers and
     * refreshPeekHeight read it.
     */
    private var state: AudioPlayerState? = null
    /**
     * Whether the decor view has SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN set; only then is the status bar
     * stub shown, hidden or faded.
     */
    private var isFullScreen: Boolean = false
    /**
     * Called with true when the sheet settles in STATE_EXPANDED and false on every other settled
     * state.
     */
    private var onExpandingChanged: ((Boolean) -> Unit) = {}

    /**
     * Callbacks in order: toggle play/pause, stop, expand the sheet.
     */
    private val controls = AudioCollapsedControls(
        fullScreenContainer.findViewById(ViewIds.controlsCollapsed),
        {
            // Playing or buffering counts as playing, so the toggle pauses; any other state, or no
            // Loaded state at all, calls play.
            val current = (state as? AudioPlayerState.Loaded)?.playbackState?.state
            if (current == PlaybackStateCompat.STATE_PLAYING || current == PlaybackStateCompat.STATE_BUFFERING) {
                presenter?.pause()
            } else {
                presenter?.play()
            }
        },
        {
            presenter?.stop()
        },
        {
            // Expands only from STATE_COLLAPSED, so taps during a drag or settle are ignored.
            if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

    /**
     * Not hideable; peekHeight starts at 0, so a collapsed sheet takes no space until
     * refreshPeekHeight gives it height.
     */
    val bottomSheet = BottomSheetBehavior<View>().apply {
        isHideable = false
        peekHeight = 0
        state = initialSheetState
    }
    private val audioDetailsHolder = AudioInfoViews(fullScreenContainer.findViewById(ViewIds.audioshowDetails))
    private val radioDetailsHolder = RadioMetadataView(fullScreenContainer.findViewById(ViewIds.radioDetails))
    private val playPause: ImageButton = fullScreenContainer.findViewById(ViewIds.playPause)
    private val toolbar: Toolbar = fullScreenContainer.findViewById(ViewIds.toolbar)
    private val authors: TextView = fullScreenContainer.findViewById(ViewIds.authors)
    private val statusBarStub: StatusBarStub = fullScreenContainer.findViewById(ViewIds.statusBarStub)
    private val rewindBackward: ImageButton = fullScreenContainer.findViewById(ViewIds.rewindBackward)
    private val rewindForward: ImageButton = fullScreenContainer.findViewById(ViewIds.rewindForward)
    private val seekBar: SeekBar = fullScreenContainer.findViewById(ViewIds.seekBar)
    private val logo: BaseImageView = fullScreenContainer.findViewById(ViewIds.logo)
    private val collectionDetailsIcon: ImageView = fullScreenContainer.findViewById(ViewIds.collectionDetailsIcon)
    private val duration: TextView = fullScreenContainer.findViewById(ViewIds.duration)
    private val currentTime: TextView = fullScreenContainer.findViewById(ViewIds.currentTime)
    private val title: TextView = fullScreenContainer.findViewById(ViewIds.title)
    private val subtitle: TextView = fullScreenContainer.findViewById(ViewIds.subtitle)
    private val skipNext: ImageButton = fullScreenContainer.findViewById(ViewIds.skipNext)
    private val skipPrevious: ImageButton = fullScreenContainer.findViewById(ViewIds.skipPrevious)
    private val controlsContainer: ConstraintLayout = fullScreenContainer.findViewById(ViewIds.controlsContainer)

    /**
     * Posted 500 ms after the user releases the seek bar to end the userSeeking window.
     */
    private val hideControlsRunnable = Runnable { userSeeking = false }

    /**
     * Shares the Loaded state's shareMessage when present and does nothing otherwise; returning
     * true consumes the click.
     */
    private val shareItem = toolbar.menu.add(StringResourceIds.menu_share).apply {
        setIcon(DrawableRes.ic_share)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            (state as? AudioPlayerState.Loaded)?.extras?.shareMessage?.run { router.share(this) }
            true
        }
    }

    init {
        // Runs before any sheet callback so the toolbar and controls match the starting sheet
        // state.
        applyControlsState(initialSheetState)
        updateLayoutForOrientation(fullScreenContainer.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // `and` binds tighter than `!=` here, so this tests the fullscreen flag bit.
        isFullScreen = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
        // Re-evaluates whether the activity draws under the status bar
        statusBarStub.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastSystemUiVisibility = 0

            override fun onGlobalLayout() {
                if (lastSystemUiVisibility != activity.window.decorView.systemUiVisibility) {
                    isFullScreen = activity
                        .window
                        .decorView
                        .systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
                    statusBarStub.setVisible(isFullScreen)
                }
            }
        })
        statusBarStub.setVisible(isFullScreen)
        // Opens the parent audioshow's details when a parentId exists; inside the details activity
        // the sheet is also collapsed so that screen shows.
        collectionDetailsIcon.setOnClickListener {
            (state as? AudioPlayerState.Loaded)?.extras?.parentId?.run { router.showContentDetails(ContentIdentity.ofAudioshow(this)) }
            if (activity is AudioContentDetailsActivity) {
                bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        // Consumes every touch so taps on empty parts of the player do not reach views beneath the
        // sheet.
        fullScreenContainer.setOnTouchListener { _, _ -> true }
        toolbar.setNavigationOnClickListener { bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED }
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Called on settled states: updates the activity's bars, the control visibility and
            // the expand listener.
            override fun onStateChanged(view: View, newState: Int) {
                applyBarsForState(newState)
                applyControlsState(newState)
                onExpandingChanged(newState == BottomSheetBehavior.STATE_EXPANDED)
                Log.debugLazy(this) { "new playbackState $newState" }
            }

            override fun onSlide(view: View, slideOffset: Float) {
                // Content stays fully transparent for the first half of the slide, then fades in
                // linearly: offset 0.75 gives 0.5, offset 1 gives 1. The collapsed strip gets the
                // raw offset instead.
                val appearance = when {
                    slideOffset > 0.5f -> (slideOffset - 0.5f) / (1f - 0.5f)
                    else -> 0f
                }
                if (isFullScreen) {
                    statusBarStub.alpha = appearance
                }
                toolbar.alpha = appearance
                logo.alpha = appearance
                controlsContainer.alpha = appearance
                controls.setCollapseProgress(slideOffset)
                Log.debugLazy(this) { "new offest $slideOffset" }
            }
        })

        // Same toggle rule as the collapsed strip's play/pause callback.
        playPause.setOnClickListener {
            val current = (state as? AudioPlayerState.Loaded)?.playbackState?.state
            if (current == PlaybackStateCompat.STATE_PLAYING || current == PlaybackStateCompat.STATE_BUFFERING) {
                presenter?.pause()
            } else {
                presenter?.play()
            }
        }
        rewindForward.setOnClickListener { presenter?.rewind(RewindDirection.FORWARD) }
        rewindBackward.setOnClickListener { presenter?.rewind(RewindDirection.BACKWARD) }
        skipNext.setOnClickListener { presenter?.skipToNext() }
        skipPrevious.setOnClickListener { presenter?.skipToPrevious() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by updateState is not sent back to the
                // presenter.
                if (fromUser) {
                    userSeeking = true
                    presenter?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Drops any pending reset from an earlier release so userSeeking is not cleared
                // mid-drag.
                seekBar.removeCallbacks(hideControlsRunnable)
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBar.removeCallbacks(hideControlsRunnable)
                // Seeks to the released position, then keeps userSeeking true for 500 ms so a
                // position update from before the seek does not snap the thumb back.
                presenter?.seekTo(seekBar.progress)
                seekBar.postDelayed(hideControlsRunnable, 500L)
            }
        })

    }

    /**
     * Showing sets the collapsed-player height; hiding also forces STATE_COLLAPSED, so with peek 0
     * an expanded sheet disappears too.
     */
    private fun setPeekHeight(visible: Boolean) {
        with(bottomSheet) {
            val peekHeight = when {
                visible -> fullScreenContainer.resources.getDimensionPixelSize(Dimen.audio_player_collapsed_size)
                else -> {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                    0
                }
            }
            this.peekHeight = peekHeight
        }
    }

    /**
     * Only a BaseActivity host is told; collapsed and hidden count as closed, while dragging,
     * settling and expanded count as open.
     */
    private fun applyBarsForState(state: Int) = (activity as? BaseActivity)?.run {
        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> onPlayerSheetClosed()
            else -> onPlayerSheetOpened()
        }
    }

    private fun updateMetadata(metadata: AudioContentMetadata, type: AudioContentExtras.Type) {
        Log.debug(this, "AudioPlayerFullScreenHolder updateMetadata title=${metadata.title} subtitle=${metadata.subtitle}")
        audioDetailsHolder.bind(metadata, type)
        radioDetailsHolder.bind(metadata, type)
        // Only AOD content has a duration and seek bar. Duration is in milliseconds: 95500 ms
        // shows as formatSeconds(95), and the seek bar max becomes 95500.
        if (type == AudioContentExtras.Type.AOD) {
            val durationMillis = metadata.duration.toInt()
            duration.text = TimeFormatter.formatSeconds(durationMillis / 1000)
            seekBar.max = durationMillis

            toolbar.subtitle = ""
        } else {
            toolbar.subtitle = metadata.title
        }

        // Skip buttons appear only for AOD with more than one track. Enabled state follows
        // position: track 1 of 3 disables previous, track 3 of 3 disables next.
        val previousEnabled = type == AudioContentExtras.Type.AOD && metadata.numberTracks > 1L
        if (previousEnabled) {
            skipPrevious.isEnabled = metadata.trackNumber > 1L
            skipNext.isEnabled = metadata.trackNumber < metadata.numberTracks
        }
        skipPrevious.setVisible(previousEnabled)
        skipNext.setVisible(previousEnabled)
        logo.setImageSource(metadata.logo)
        controls.bindMetadata(metadata)
    }

    /**
     * shown records whether the visible branch ran and is compared with the current peek state, so
     * the peek height is refreshed only when visibility changes. For example, STOPPED arriving
     * while the peek is non-zero leaves shown false and collapses the sheet.
     */
    private fun updateState(playbackState: AudioPlaybackState, extras: AudioContentExtras) {
        Log.debug(
            this,
            "AudioPlayerFullScreenHolder updateState: position = ${playbackState.position} playbackState = ${playbackState.state} type = ${extras.type}"
        )
        val type = extras.type
        collectionDetailsIcon.setVisible(!extras.parentId.isNullOrBlank())
        val peekShown = bottomSheet.peekHeight != 0
        var shown = false
        if (stateFilter.isNotHidden(playbackState.state)) {
            val aod = type == AudioContentExtras.Type.AOD
            seekBar.setVisible(aod)
            currentTime.setVisible(aod)
            rewindBackward.setVisible(aod)
            rewindForward.setVisible(aod)
            duration.setVisible(aod)
            if (aod) {
                toolbar.title = toolbar.resources.getString(StringResourceIds.audioshow)
                // Seek bar progress and buffered position stay in milliseconds; the time label
                // shows whole seconds.
                if (!userSeeking) {
                    val position = playbackState.position.toInt()
                    val bufferedPosition = playbackState.bufferedPosition.toInt()
                    seekBar.progress = position
                    seekBar.secondaryProgress = bufferedPosition
                    currentTime.text = TimeFormatter.formatSeconds(position / 1000)
                }
            } else {
                toolbar.title = toolbar.resources.getString(StringResourceIds.radio_station)
            }

            playPause.setImageResource(
                if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) DrawableRes.ic_pause else DrawableRes.ic_play
            )

            // Reads the stored state, which onStateChanged has already set to the state being
            // rendered.
            shareItem.isVisible =
                !(state as? AudioPlayerState.Loaded)?.extras?.shareMessage.isNullOrBlank()
            shown = true
        }
        if (peekShown != shown) {
            refreshPeekHeight()
        }
    }

    private fun refreshPeekHeight() {
        val currentState = state
        // Visible only when not expanding, Loaded, in a non-hidden playback state, and of type AOD
        // or RADIO; any other content type keeps the peek at 0.
        val visible = !expanding && currentState is AudioPlayerState.Loaded &&
                stateFilter.isNotHidden(currentState.playbackState.state) &&
                (currentState.extras.type == AudioContentExtras.Type.AOD || currentState.extras.type == AudioContentExtras.Type.RADIO)
        setPeekHeight(visible)
    }

    /**
     * When the sheet is collapsed, passes true to setInvisible for the toolbar, the expanded
     * controls and, when fullscreen, the status bar stub; other states pass false.
     */
    private fun applyControlsState(state: Int) {
        controls.updateVisibility(state)
        val visible = state == BottomSheetBehavior.STATE_COLLAPSED
        toolbar.setInvisible(visible)
        controlsContainer.setInvisible(visible)
        if (isFullScreen) {
            statusBarStub.setInvisible(visible)
        }
    }

    /**
     * Recomputes the peek height at once, so setting true collapses the sheet to nothing right
     * away.
     */
    fun setExpanding(value: Boolean) {
        expanding = value
        refreshPeekHeight()
    }

    fun setOnExpandingChanged(onChanged: ((Boolean) -> Unit)) {
        onExpandingChanged = onChanged
    }

    fun updateLayoutForOrientation(isLandscape: Boolean) {
        val constraintSet = ConstraintSet()
        // Landscape puts the logo on the left at full height and 35% width with the controls to
        // its right below the toolbar; portrait puts it on top at 35% height and full width with
        // the controls below.
        if (isLandscape) {
            constraintSet.from(fullScreenContainer) {
                controlsContainer.topToBottom(toolbar)
                controlsContainer.startToEnd(logo)
                logo.bottomToBottom(fullScreenContainer)
                logo.endToStart(controlsContainer)
            }
            constraintSet.constrainPercentHeight(logo.id, 1f)
            constraintSet.constrainPercentWidth(logo.id, 0.35f)
        } else {
            constraintSet.from(fullScreenContainer) {
                controlsContainer.topToBottom(logo)
                controlsContainer.startToStart(fullScreenContainer)
                logo.bottomToTop(controlsContainer)
                logo.endToEnd(fullScreenContainer)
            }
            constraintSet.constrainPercentHeight(logo.id, 0.35f)
            constraintSet.constrainPercentWidth(logo.id, 1f)
        }

        // The bottom margin is set the same way in both orientations.
        constraintSet.setMargin(ViewIds.controlsContainer, ConstraintSet.BOTTOM, controlsContainer.resources.getDimensionPixelSize(Dimen.audio_player_controls_margin))

        constraintSet.applyTo(fullScreenContainer)
    }

    override fun onStateChanged(state: AudioPlayerState) {
        // An equal state is skipped entirely. Loaded refreshes everything; Idle only recomputes
        // the peek, which gives 0 because Idle is not Loaded.
        if (this.state != state) {
            Log.debug(this, "renderState $state")
            // Stored before the updates run because updateState, refreshPeekHeight and the share
            // item read this.state.
            this.state = state
            when (state) {
                is AudioPlayerState.Loaded -> {
                    updateMetadata(state.metadata, state.extras.type)
                    updateState(state.playbackState, state.extras)

                    controls.bindState(state)
                }
                is AudioPlayerState.Idle -> {
                    refreshPeekHeight()
                }
            }
        }
    }

    /**
     * Has an effect only when the container's layout params belong to a CoordinatorLayout.
     */
    fun attachBottomSheetBehavior() {
        (fullScreenContainer.layoutParams as? CoordinatorLayout.LayoutParams)?.setBehavior(bottomSheet)
    }

    /**
     * Includes null, so a missing playback state counts as hidden.
     */
    class StateFilter {
        // Playback states for which the player is not shown
        private val hiddenStates = setOf(null, PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_STOPPED)

        /**
         * STATE_PAUSED or STATE_BUFFERING return true; null, STATE_NONE and STATE_STOPPED return
         * false.
         */
        fun isNotHidden(state: Int?) = state !in hiddenStates
    }
}
