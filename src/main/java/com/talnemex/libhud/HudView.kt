/*
 * Shows a floating video overlay that HudPlayerService drives and that adds itself to the window
 * manager at construction. A SurfaceView gives the service its video surface, with an image, a
 * half-transparent shade, a loading spinner and a title stacked above it. A tap toggles the
 * controls, which hide again after 4 s, and two taps within 500 ms dismiss the HUD. Controls are
 * added and removed as child views instead of only being hidden. Handler runnables keep the seek
 * bar moving and pass size changes to the service.
 */
package com.talnemex.libhud

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isInvisible
import com.talnemex.libbugsnag.BugsnagManager
import com.talnemex.libmediaplayercommon.base.player.SurfaceViewAdapter
import com.talnemex.utils.TvLogger
import com.talnemex.widgets.AutoResizeTextView
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class HudView(hud: HudPlayerService, context: Context, modal: Boolean) :
    BaseView(hud, context, modal) {
    private val surfaceView: SurfaceView = SurfaceView(context)
    /**
     * Sends the view's current layout size to the service as the video size; both surface creation
     * and onResized schedule it.
     */
    private val updateLayoutRunnable: Runnable = Runnable {
        hud.setVideoSize(layoutParams.width, layoutParams.height)
    }
    private val surfaceCallback = object : SurfaceHolder.Callback {
        // surfaceReady lets attachPlayerSurface tell whether a surface exists yet; when it is
        // created, the content is prepared on it at once.
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            surfaceReady = true
            hud.prepareContent(playerSurfaceHolder)
            handler.post(updateLayoutRunnable)
        }

        override fun surfaceChanged(
            surfaceHolder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            surfaceReady = false
        }
    }
    private var playerSurfaceHolder: SurfaceViewAdapter = SurfaceViewAdapter(surfaceView, surfaceCallback)
    private val shade: ColorView
    private val closeButton: ImageButton
    private val fullScreenButton: ImageButton
    private val playPauseButton: ImageButton
    private val loadingBar: ProgressBar
    private val seekBar: ProgressBar
    private val imageView: ImageView
    private val titleView: AutoResizeTextView
    /**
     * Time of the last counted tap, used to spot a double tap.
     */
    private var lastTapTime: Long = 0
    private var controlsVisible: Boolean = false
    private var surfaceReady: Boolean = false
    /**
     * Set when the duration is negative, so the seek bar counts down instead of up.
     */
    private var progressReversed: Boolean = false

    init {
        // Reads the theme's borderless ripple drawable once for all three buttons; the attributes
        // are recycled at once as TypedArray requires.
        val styledAttributes =
            context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val selectableItemBackgroundResId = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()

        shade = ColorView(context, Color.BLACK)

        closeButton = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener(HudCloseClickListener(hud, selectableItemBackgroundResId))
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(selectableItemBackgroundResId)
            setImageResource(R.drawable.ic_action_close)
        }

        fullScreenButton = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener { toggleFullScreen() }
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(selectableItemBackgroundResId)
            setImageResource(R.drawable.ic_action_full_screen)
        }

        playPauseButton = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener { togglePlayPause() }
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(selectableItemBackgroundResId)
            setImageResource(R.drawable.ic_action_pause)
        }

        loadingBar = ProgressBar(context).apply {
            isIndeterminate = true
        }

        seekBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

        imageView = ImageView(context).apply { visibility = INVISIBLE }

        setViewAlpha(shade, 0.5f)
        // In Tv mode the image stays fully opaque; in other modes it is drawn at 0.8 alpha.
        if (hud.hudUiMode != HudContext.HudUiMode.Tv)
            setViewAlpha(imageView, 0.8f)

        titleView = AutoResizeTextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(100f)
        }
        // Add order sets the drawing order: surface at the bottom, then image, shade, spinner and
        // title. Controls added later draw on top of all of them.
        run {
            addView(surfaceView)
            addView(imageView)
            addView(shade)
            addView(loadingBar)
            addView(titleView)
        }

        if (!hud.isHudMinimized) {
            // When not minimized, the view starts one pixel past its own width to the left, fully
            // off screen.
            hudLayoutParams.x = -(hudLayoutParams.width + 1)
        }
        windowMng?.addView(this, hudLayoutParams)
    }

    /**
     * Controls are only worth showing while playback runs and neither the image nor the spinner
     * covers the video; this also decides when the shade may be hidden.
     */
    private fun shouldShowControls(): Boolean {
        return hud.isPlaying && imageView.visibility != VISIBLE && loadingBar.visibility != VISIBLE
    }

    private fun toggleFullScreen() {
        hud.dismissHud()
    }

    /**
     * Needs a known duration. Pausing shows the controls and cancels the auto-hide so they stay up
     * while paused; resuming hides them.
     */
    private fun togglePlayPause() {
        if (!hud.hasDuration())
            return

        if (hud.isPlaying) {
            hud.pausePlayback()
            setControlsVisible(true)
            handler?.removeCallbacks(hideControlsRunnable)
        } else {
            hud.resumePlayback()
            setControlsVisible(false)
        }
    }

    private val hideControlsRunnable = Runnable {
        setControlsVisible(false)
    }

    private val progressUpdateRunnable = Runnable { this.updateProgress() }

    /**
     * The seek bar moves once a second.
     */
    private fun progressDelay() = 1000

    /**
     * Reschedules itself every progressDelay ms until the callbacks are removed or the duration is
     * unknown. Reversed example: duration -60000 gives max 60000, and position 10000 shows 50000.
     */
    private fun updateProgress() {
        if (!hud.hasDuration())
            return

        seekBar.progress = if (progressReversed) seekBar.max - hud.currentPosition
        else hud.currentPosition
        handler?.postDelayed(progressUpdateRunnable, progressDelay().toLong())
    }

    /**
     * The shade is hidden only if controls could show; otherwise it stays over the video. Failures
     * are reported as warnings, not thrown.
     */
    fun hideImageView() {
        try {
            imageView.visibility = INVISIBLE
            if (shouldShowControls()) {
                shade.isInvisible = true
                shade.visibility = INVISIBLE
            }
            shade.requestLayout()
            imageView.requestLayout()
            requestLayout()
            invalidate()
        } catch (e: Throwable) {
            BugsnagManager.notifyWarning(e, null)
        }
    }

    fun hideLoading() {
        loadingBar.visibility = INVISIBLE
        if (shouldShowControls()) {
            shade.isInvisible = true
            shade.visibility = INVISIBLE
        }
        requestLayout()
        invalidate()
    }

    val isImageVisible: Boolean
        get() = imageView.visibility == VISIBLE

    /**
     * Keeps the width and derives the height with integer math: width 320 with 16:9 gives 320*9/16
     * = 180. It only updates the window and hides the spinner when the height actually changes and
     * both sides are positive.
     */
    fun resizeToAspect(w: Int, h: Int) {
        val lp = hudLayoutParams
        if (windowMng != null && hud.isHudOpen && w > 0 && h > 0) {
            if (lp.height != lp.width * h / w) {
                lp.height = lp.width * h / w
                windowMng?.updateViewLayout(this, hudLayoutParams)
                hideLoading()
            }
        }
    }

    /**
     * Restores the saved x position; it has no effect unless the HUD is minimized.
     */
    fun showInWindow() {
        if (hud.isHudMinimized) {
            hudLayoutParams.x = savedX
            updateLayout()
            visibility = VISIBLE
        }
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do nothing. Play/pause and
     * the seek bar appear only when the spinner is hidden and the duration is known and non-zero.
     * Close, full-screen and the seek bar exist only in Default mode. Hiding stops the progress
     * updates.
     */
    fun setControlsVisible(visible: Boolean) {
        if (!visible && controlsVisible) {
            controlsVisible = false
            if (shouldShowControls()) {
                shade.isInvisible = true
                shade.visibility = INVISIBLE
            }
            if (playPauseButton.visibility == VISIBLE) {
                if (hud.hudUiMode == HudContext.HudUiMode.Default) {
                    seekBar.visibility = INVISIBLE
                    removeView(seekBar)
                    handler?.removeCallbacks(progressUpdateRunnable)
                }
                playPauseButton.visibility = INVISIBLE
                removeView(playPauseButton)
            }
            if (hud.hudUiMode == HudContext.HudUiMode.Default) {
                closeButton.visibility = INVISIBLE
                fullScreenButton.visibility = INVISIBLE
                removeView(closeButton)
                removeView(fullScreenButton)
            }
        } else if (visible && !controlsVisible) {
            controlsVisible = true
            if (loadingBar.visibility == INVISIBLE && hud.hasDuration() && hud.duration != 0) {
                shade.isInvisible = false
                shade.visibility = VISIBLE
                if (hud.hudUiMode == HudContext.HudUiMode.Default) {
                    seekBar.visibility = VISIBLE
                    addView(seekBar)
                    progressReversed = hud.duration < 0
                    seekBar.max = abs(hud.duration)
                    updateProgress()
                }
                playPauseButton.visibility = VISIBLE
                addView(playPauseButton)
            }
            if (hud.hudUiMode == HudContext.HudUiMode.Default) {
                closeButton.visibility = VISIBLE
                fullScreenButton.visibility = VISIBLE
                addView(closeButton)
                addView(fullScreenButton)
            }
        }
        requestLayout()
        invalidate()
    }

    fun showImageView() {
        try {
            shade.isInvisible = false
            imageView.visibility = VISIBLE
            shade.requestLayout()
            imageView.requestLayout()
            requestLayout()
            invalidate()
        } catch (e: Throwable) {
            BugsnagManager.notifyWarning(e, null)
        }
    }

    fun showLoading() {
        shade.isInvisible = false
        loadingBar.visibility = VISIBLE
        requestLayout()
        invalidate()
    }

    /**
     * Without a known duration it returns at once. When paused with showControls set, the controls
     * are shown and kept up by cancelling the auto-hide.
     */
    fun setPlaying(isPlaying: Boolean, showControls: Boolean) {
        if (!hud.hasDuration()) return

        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.ic_action_pause)
        } else {
            if (showControls) {
                setControlsVisible(true)
                handler?.removeCallbacks(hideControlsRunnable)
            }
            playPauseButton.setImageResource(R.drawable.ic_action_play)
        }
    }

    fun setTitle(title: String?) {
        titleView.setText(title ?: "", TextView.BufferType.NORMAL)
    }

    /**
     * Catches failures such as adding a child that already has a parent, which setControlsVisible
     * could cause.
     */
    public override fun addView(child: View) {
        kotlin.runCatching { super.addView(child) }
    }

    /**
     * Debounces resizes: only the last one in a 1 s quiet period sends the size to the service.
     */
    public override fun onResized() {
        handler?.removeCallbacks(updateLayoutRunnable)
        handler?.postDelayed(updateLayoutRunnable, 1000)
    }

    override fun onDetachedFromWindow() {
        // Drops every pending runnable so no progress or layout update runs after detach.
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Sizes scale as n*density/100: density 200 gives a 96 px close button and a 160 px play
     * button. If the centred play button would reach the close button's width from the edge, a
     * close-sized one goes below the top row instead. With width 300, (300-160)/2 = 70 < 96, so it
     * spans x 102..198, y 96..192.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val closeSize = 48 * density / 100
        closeButton.layout(width - closeSize, 0, width, closeSize)

        fullScreenButton.layout(0, 0, closeSize, closeSize)

        val pauseBtnSize = 80 * density / 100
        if ((width - pauseBtnSize) / 2 < closeSize) {
            playPauseButton.layout(
                (width - closeSize) / 2, closeSize,
                (width - closeSize) / 2 + closeSize, closeSize + closeSize
            )
        } else {
            playPauseButton.layout(
                (width - pauseBtnSize) / 2, (height - pauseBtnSize) / 2,
                (width - pauseBtnSize) / 2 + pauseBtnSize,
                (height - pauseBtnSize) / 2 + pauseBtnSize
            )
        }

        shade.layout(0, 0, width, height)

        surfaceView.layout(0, 0, width, height)

        val progressBarHeight = 6 * density / 100
        val marginSize = 3 * density / 100
        run {
            // If the spinner is taller than the view (height 100, size 128, top -14), it shrinks
            // to the view height and is centred again.
            var loadSize = 64 * density / 100
            var loadLeft = (width - loadSize) / 2
            var loadTop = (height - loadSize) / 2
            var loadRight = loadLeft + loadSize
            var loadBottom = loadTop + loadSize
            if (loadTop < 0) {
                loadSize = height
                loadLeft = (width - loadSize) / 2
                loadRight = loadLeft + loadSize
                loadTop = (height - loadSize) / 2
                loadBottom = loadTop + loadSize
            }
            loadingBar.layout(loadLeft, loadTop, loadRight, loadBottom)
        }
        run {
            seekBar.layout(
                marginSize,
                height - progressBarHeight - marginSize,
                width - marginSize,
                height - marginSize
            )
        }
        run {
            // The title is 1/15 of height*density/100 tall, e.g. height 300 at density 200 gives
            // 40 px, placed just above the seek bar.
            val titleSize = height * density / (100 * 15)
            titleView.layout(
                marginSize, height - titleSize - progressBarHeight - marginSize * 2,
                width - marginSize * 2, height - progressBarHeight - marginSize * 2
            )
        }
        run {
            val imageMargin = 5 * density / 100
            if (hud.hudUiMode == HudContext.HudUiMode.Tv) {
                imageView.layout(0, 0, width, height)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                imageView.layout(imageMargin, imageMargin, width - imageMargin, height - imageMargin)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    /**
     * More than two pointers go to the default handling only. Otherwise the event is always
     * consumed, and a click counted by the base view on lift toggles the controls and restarts the
     * 4 s auto-hide. A second click within 500 ms dismisses the HUD.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount > 2) {
            return super.onTouchEvent(event)
        }
        super.onTouchEvent(event)
        val action = event.action
        val actionCode = action and MotionEvent.ACTION_MASK
        var index = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            index = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        }
        if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL || actionCode == MotionEvent.ACTION_POINTER_UP) {
            val now = System.currentTimeMillis()
            TvLogger.logWarning(
                this,
                "onTouchEvent ACTION_UP x:" + event.x.toInt() + " y: " + event.y.toInt() + " pointerIndex:" + index + " count:" + event.pointerCount + " time " + (now - lastTapTime)
            )
            if (this.action == TouchAction.ActionClick) {
                setControlsVisible(!controlsVisible)
                handler?.removeCallbacks(hideControlsRunnable)
                handler?.postDelayed(hideControlsRunnable, 4000)
                if (now - lastTapTime < 500) {
                    toggleFullScreen()
                }
                lastTapTime = now
            }
        }
        return true
    }

    /**
     * Like addView, a failing removal is ignored, so removing a child that was never added is
     * harmless.
     */
    override fun removeView(view: View) {
        runCatching { super.removeView(view) }
    }

    fun setImageBitmap(bm: Bitmap) {
        imageView.setImageBitmap(bm)
    }

    /**
     * Attaches the player only if the surface already exists; otherwise surfaceCreated does it
     * later.
     */
    fun attachPlayerSurface() {
        if (surfaceReady) {
            hud.prepareContent(playerSurfaceHolder)
        }
    }

    fun setTitleVisible(visible: Boolean) {
        titleView.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /**
     * Hides the HUD through the service when the close button is tapped.
     */
    private class HudCloseClickListener(
        private val service: HudPlayerService,
        resourceId: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            service.hideHud()
        }

    }
}
