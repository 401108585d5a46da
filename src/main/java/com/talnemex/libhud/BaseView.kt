/*
 * A draggable, resizable floating HUD window whose layout params are built once in the
 * initializer. Moves and resizes rewrite those params in place and push them to the window through
 * updateLayout or resize. The down, move and up handlers share the recorded down point, the window
 * origin at down and the current TouchAction. A one-finger drag moves the window. Holding still
 * for 1.5 s turns on resize mode, and a second finger pinches to scale. Dragging well below the
 * bottom edge darkens a shade, then slides the window away and asks the service to hide the HUD.
 * The last dragged position and the chosen width outlive the instance, in companion fields and in
 * preferences.
 */
package com.talnemex.libhud

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libcommonutils.PreferencesUtils
import com.talnemex.utils.TvLogger

/**
 * altFlags only picks between two window flag sets in the initializer; hud receives hideHud when a
 * window update throws or the slide-out ends.
 */
open class BaseView(protected val hud: HudPlayerService, context: Context, altFlags: Boolean) :
    ViewGroup(context) {
    /**
     * Assigned once in init and mutated in place by every move, resize and alignment; changes
     * reach the screen only through updateViewLayout.
     */
    private val layoutParams: WindowManager.LayoutParams
    /**
     * Bound to the looper of the constructing thread; it runs the long-press and slide runnables
     * and the deferred shade insertion.
     */
    private val handler = Handler()

    enum class TouchAction {
        ActionClick, ActionMove, ActionScale, ActionClose
    }

    private val zoomIcon = View(context)
    private val shadeView: ColorView

    // == For touch event
    private var downRawX = 0f
    private var downRawY = 0f
    private var touchDownTime: Long = 0
    /**
     * Screen location captured at the first layout, used as the origin for position.
     */
    private var screenLocation: IntArray? = null
    /**
     * Current gesture state: Click on down, Move once the finger shifts, Scale with a second
     * pointer, Close while sliding out.
     */
    protected var action: TouchAction = TouchAction.ActionClick
    /**
     * True after a 1.5 s hold without moving; one-finger drags then resize instead of move.
     */
    private var resizeMode = false
    /**
     * Display density times 100, e.g. 200 for a density of 2.0; minimum width and icon size are
     * scaled from it.
     */
    protected var density = 0
    private var windowManager: WindowManager? = null
    /**
     * Base distance for resize: finger to window origin in resize mode, or finger to finger when
     * scaling.
     */
    private var initialDistance = 0f
    private var slideStartY = 0
    private var hideStartTime: Long = 0
    // ==

    private var downPosition = Point()
    /**
     * Window size at touch down; resize keeps its aspect ratio.
     */
    private var viewSize = Point()
    /**
     * Screen size with the status bar height taken off the height; the initializer swaps width and
     * height once if the display is portrait.
     */
    private var displayMetrics = DisplayMetrics()

    /**
     * Posted 1.5 s after the first finger goes down; it only enters resize mode if no move or
     * second finger changed the action meanwhile, and onTouchUp cancels it.
     */
    private val showRunnable = Runnable {
        if (action == TouchAction.ActionClick) {
            resizeMode = true
            zoomIcon.visibility = View.VISIBLE
            addView(zoomIcon)
            requestLayout()
            invalidate()
        }
    }

    /**
     * Reposted by slide every 100 ms until the slide-out finishes.
     */
    private val slideRunnable = Runnable { slide() }

    protected val position: Point
        get() {
            // Offset from the first-layout location, or (0, 0) before any layout.
            val location = IntArray(2)
            val point = Point()
            getLocationOnScreen(location)
            val saved = screenLocation
            if (saved != null) {
                point.x = location[0] - saved[0]
                point.y = location[1] - saved[1]
            }
            return point
        }

    protected var windowMng: WindowManager?
        protected get() = windowManager
        set(manager) {
            windowManager = manager
        }

    fun removeFromWindow() {
        try {
            // Any failure is swallowed, e.g. when the view is not attached.
            windowManager?.removeView(this)
        } catch (e: Throwable) {
        }
    }

    fun setAlignedBottom(alignedBottom: Boolean) {
        if (alignedBottom) {
            val p = layoutParams
            // Puts the bottom edge one padding of width / hudPaddingRatio above the usable height;
            // e.g. height 1040, window 260, width 1920, ratio 40 gives y = 1040 − (260 + 48) =
            // 732.
            p.y = displayMetrics.heightPixels - (p.height + displayMetrics.widthPixels / hudPaddingRatio)
        } else {
            // Restores the last position saved by a drag.
            layoutParams.y = savedY
        }
        updateLayout()
    }

    /**
     * Layout params of the HUD window.
     */
    protected val hudLayoutParams: WindowManager.LayoutParams
        get() = layoutParams

    /**
     * Hook for subclasses, called after each successful resize.
     */
    open fun onResized() {}
    fun resize(currentDistance: Float) {
        try {
            val p: WindowManager.LayoutParams = hudLayoutParams
            // Width changes by how far the distance moved since touch down; e.g. base 400, initial
            // 500, current 580 gives 480.
            p.width = viewSize.x + (currentDistance - initialDistance).toInt()
            if (p.width > displayMetrics.widthPixels) {
                p.width = displayMetrics.widthPixels
            } else if (p.width < density * 140 / 100) {
                p.width = density * 140 / 100
            }
            // Height follows the aspect ratio at touch down: 225 * 480 / 400 = 270.
            p.height = viewSize.y * p.width / viewSize.x
            // If that height exceeds the usable height, height is capped and width recomputed so
            // the ratio still holds.
            if (p.height > displayMetrics.heightPixels) {
                p.height = displayMetrics.heightPixels
                p.width = viewSize.x * p.height / viewSize.y
            }
            // The window is anchored at its position at touch down before clamping.
            p.x = downPosition.x
            p.y = downPosition.y
            clampToScreen()
            windowManager?.updateViewLayout(this, p)
            onResized()
            // The stored width becomes the default width for the next instance.
            PreferencesUtils.putInt(SP_WIDTH, p.width)
        } catch (e: Throwable) {
            // Any failure while updating the window ends the HUD.
            hud.hideHud()
        }
        TvLogger.logTrace(this, "onTouchEvent RESIZE d:" + (currentDistance - initialDistance).toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        updateDisplayMetrics()
        // Recorded only once, so position is measured from the first layout.
        if (screenLocation == null) {
            screenLocation = IntArray(2)
            getLocationOnScreen(screenLocation!!)
        }
        // The zoom icon is a centred square of density * 55 / 100 px, 110 px at density 2.0; the
        // shade fills the whole view.
        val zoomIconSize = density * 55 / 100
        val l = (width - zoomIconSize) / 2
        val t = (height - zoomIconSize) / 2
        zoomIcon.layout(l, t, l + zoomIconSize, t + zoomIconSize)
        shadeView.layout(0, 0, width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Three or more pointers are left to the default handling.
        if (event.pointerCount > 2) {
            return super.onTouchEvent(event)
        }
        val p: WindowManager.LayoutParams = hudLayoutParams
        val actionMasked = event.action and MotionEvent.ACTION_MASK
        // Index of the pointer that changed, taken from the action bits; 0 on SDK levels below 8.
        val pointerIndex = if (Build.VERSION.SDK_INT >= 8) event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT else 0
        when (actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> onTouchDown(event, pointerIndex, p)
            MotionEvent.ACTION_MOVE -> onTouchMove(event, p)
            // Lifting either finger runs the same up handling.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp(p)
        }
        // Consumes every event with up to two pointers so the move and up events keep arriving.
        return true
    }

    private fun onTouchDown(event: MotionEvent, pointerIndex: Int, p: WindowManager.LayoutParams) {
        TvLogger.logTrace(this, "onTouchEvent ACTION_DOWN x:" + event.x + " y: " + event.y + " count:"
                + event.pointerCount + " pointerIndex: " + pointerIndex)
        // Point.set stores the current width and height as the base for resizing.
        viewSize[width] = height
        if (pointerIndex == 0) {
            action = TouchAction.ActionClick
            touchDownTime = System.currentTimeMillis()
            downRawX = event.rawX.toInt().toFloat()
            downRawY = event.rawY.toInt().toFloat()
            downPosition = Point(p.x, p.y)
            resizeMode = false
            // Distance from the finger to the window origin, the base for a long-press resize.
            val dx = (downRawX - downPosition.x).toInt().toDouble()
            val dy = (downRawY - downPosition.y).toInt().toDouble()
            initialDistance = Math.sqrt(dx * dx + dy * dy).toFloat()
            handler.postDelayed(showRunnable, 1500)
            // A new touch stops any slide-out still in progress.
            handler.removeCallbacks(slideRunnable)
        } else {
            action = TouchAction.ActionScale
            // Converts the second pointer's view-local coordinates to screen coordinates using the
            // first pointer's raw-to-local offset.
            val x: Float = event.getX(pointerIndex) - (event.x - event.rawX)
            val y: Float = event.getY(pointerIndex) - (event.y - event.rawY)
            val dx = (event.rawX - x).toDouble()
            val dy = (event.rawY - y).toDouble()
            initialDistance = Math.sqrt(dx * dx + dy * dy).toFloat()
            TvLogger.logTrace(this, "onTouchEvent ACTION_DOWN x:$x y:$y d:$initialDistance")
        }
    }

    private fun onTouchMove(event: MotionEvent, p: WindowManager.LayoutParams) {
        if (action == TouchAction.ActionClick || action == TouchAction.ActionMove) {
            val dx = (event.rawX - downRawX).toInt()
            val dy = (event.rawY - downRawY).toInt()
            // Moving more than 1 px on either axis turns a click into a drag.
            if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                action = TouchAction.ActionMove
            }
            if (resizeMode) {
                // Skips events where the finger is level with the down point on either axis.
                if (dx == 0 || dy == 0) {
                    return
                }
                // Measured like initialDistance, from finger to window origin, so dragging away
                // from the origin enlarges the window.
                val dx1: Int = (event.rawX - downPosition.x).toInt()
                val dy1 = (event.rawY - downPosition.y).toInt()
                val d1 = Math.sqrt((dx1 * dx1 + dy1 * dy1).toDouble()).toFloat()
                resize(d1)
            } else {
                p.x = downPosition.x + dx
                p.y = downPosition.y + dy
                // Keeps the window inside the screen sideways and no higher than the status bar;
                // the bottom edge is left free so the window can be dragged past it.
                if (p.x < 0) {
                    p.x = 0
                }
                if (p.y < -statusBarHeight) {
                    p.y = -statusBarHeight
                }
                if (p.x + p.width > displayMetrics.widthPixels) {
                    p.x = displayMetrics.widthPixels - p.width
                }
                // The shade darkens once more than a tenth of the window is below the bottom and
                // reaches 2/3 after a further half height; e.g. height 260, overflow 91 gives 2/3
                // × (91 − 26) / 130 = 1/3.
                var alpha = 0f
                if (p.y + p.height > displayMetrics.heightPixels) {
                    val rest = p.y + p.height - displayMetrics.heightPixels
                    if (rest > p.height / 10) {
                        alpha = 2f / 3f * ((rest - p.height / 10) / (p.height / 2.toFloat()))
                        if (alpha > 2f / 3f) {
                            alpha = 2f / 3f
                        }
                    }
                }
                setViewAlpha(shadeView, alpha)
                updateLayout()
            }
        } else if (action == TouchAction.ActionScale && event.pointerCount > 1) {
            val x: Float = event.getX(1) - (event.x - event.rawX)
            val y: Float = event.getY(1) - (event.y - event.rawY)
            val dx = (event.rawX - x).toDouble()
            val dy = (event.rawY - y).toDouble()
            val currentDistance = Math.sqrt(dx * dx + dy * dy).toFloat()
            resize(currentDistance)
        }
    }

    private fun onTouchUp(p: WindowManager.LayoutParams) {
        // A drag shorter than 200 ms still counts as a click.
        if (action == TouchAction.ActionMove && System.currentTimeMillis() - touchDownTime < 200) {
            action = TouchAction.ActionClick
        }
        if (p.y + p.height > displayMetrics.heightPixels) {
            // Releasing a drag with more than half the window below the bottom starts the
            // slide-out; otherwise the window snaps back onto the screen and the shade clears.
            if (action == TouchAction.ActionMove
                    && p.y + p.height - displayMetrics.heightPixels > p.height / 2) {
                slideStartY = p.y
                hideStartTime = System.currentTimeMillis()
                handler.post(slideRunnable)
                action = TouchAction.ActionClose
            } else {
                p.y = displayMetrics.heightPixels - p.height
                setViewAlpha(shadeView, 0f)
            }
        }
        // Only drags update the shared saved position, which the next instance starts from.
        if (action == TouchAction.ActionMove) {
            savedX = p.x
            savedY = p.y
        }
        // Cancels a pending long press and removes the zoom icon whatever the gesture was.
        handler.removeCallbacks(showRunnable)
        zoomIcon.visibility = INVISIBLE
        removeView(zoomIcon)
        updateLayout()
    }

    /**
     * Moves the window linearly from slideStartY to the usable bottom over 1000 ms in 100 ms
     * steps, e.g. start 700, height 1040, 500 ms gives y = 870, then hides the HUD.
     */
    private fun slide() {
        val passed = System.currentTimeMillis() - hideStartTime
        val total: Long = 1000
        if (passed < total) {
            layoutParams.y = (slideStartY + (displayMetrics.heightPixels - slideStartY) * passed / total).toInt()
            updateLayout()
            handler.postDelayed(slideRunnable, 100)
        } else {
            setViewAlpha(shadeView, 0f)
            hud.hideHud()
        }
    }

    fun setViewAlpha(v: View, alpha: Float) {
        try {
            v.alpha = alpha
        } catch (e: Throwable) {
        }
    }

    fun updateDisplayMetrics() {
        // Without a window manager the previous metrics are kept.
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val dm = displayMetrics.density
        // Falls back to 100, a density of 1.0, if the display reports none.
        density = if (dm <= 0) 100 else (dm * 100).toInt()
        // Height becomes the usable height below the status bar; each layout refreshes these
        // metrics.
        displayMetrics.heightPixels -= statusBarHeight
    }

    fun updateLayout() {
        try {
            // Pushes the current params to the window and redraws; a failure hides the HUD.
            windowManager?.updateViewLayout(this, hudLayoutParams)
            requestLayout()
            invalidate()
        } catch (e: Throwable) {
            hud.hideHud()
        }
    }

    /**
     * Keeps the window fully on screen, while allowing it to overlap the status bar.
     */
    private fun clampToScreen() {
        val p: WindowManager.LayoutParams = hudLayoutParams
        if (p.x < 0) {
            p.x = 0
        }
        if (p.y < -statusBarHeight) {
            p.y = -statusBarHeight
        }
        if (p.x + p.width > displayMetrics.widthPixels) {
            p.x = displayMetrics.widthPixels - p.width
        }
        if (p.y + p.height > displayMetrics.heightPixels) {
            p.y = displayMetrics.heightPixels - p.height
        }
    }

    companion object {
        private const val SP_WIDTH = "HUD_WIDTH"
        /**
         * Gravity flags and size ratios come from resources and are read once through the
         * application instance.
         */
        private val alignBottom = BaseApplication.requireInstance().resources.getBoolean(R.bool.hud_gravity_align_bottom)
        private val alignEnd = BaseApplication.requireInstance().resources.getBoolean(R.bool.hud_gravity_align_end)
        private val hudWidthRatio: Int = BaseApplication.requireInstance().resources.getInteger(R.integer.hud_width_to_display_width_ratio)
        private val hudPaddingRatio = BaseApplication.requireInstance().resources.getInteger(R.integer.hud_padding_to_display_width_ratio)
        /**
         * Last dragged position, shared by all instances; -1 until the first view sets a default.
         */
        var savedX = -1
            private set
        private var savedY = -1
        /**
         * Read once from the platform status_bar_height dimension; 0 if that resource is missing.
         */
        private var statusBarHeight = 0
        val defaultSize = 400
    }

    init {
        if (statusBarHeight == 0) {
            val r = resources
            val resourceId = r.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) r.getDimensionPixelSize(resourceId) else 0
        }
        // Must be set before updateDisplayMetrics, which reads the metrics through it.
        windowMng = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        updateDisplayMetrics()
        // Swaps width and height so the wider side is treated as width.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            val w = displayMetrics.widthPixels
            val h = displayMetrics.heightPixels
            displayMetrics.widthPixels = h
            displayMetrics.heightPixels = w
        }
        // Width comes from the saved preference, or else screen width / hudWidthRatio; height
        // keeps the screen's ratio, e.g. 1920 × 1040 with ratio 4 gives 480 × 260.
        val w: Int = PreferencesUtils.getInt(SP_WIDTH, displayMetrics.widthPixels / hudWidthRatio)
        val h: Int = displayMetrics.heightPixels * w / displayMetrics.widthPixels
        val windowType = if (Build.VERSION.SDK_INT < 26) WindowManager.LayoutParams.TYPE_SYSTEM_ALERT else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        val flags = if (altFlags) 0x000422A8 else 0x000402A8
        // The first instance places the window at an equal x and y padding of width /
        // hudPaddingRatio.
        if (savedX < 0) {
            savedY = displayMetrics.widthPixels / hudPaddingRatio
            savedX = savedY
        }
        layoutParams = WindowManager.LayoutParams(
                w,
                h,
                savedX,
                savedY,
                windowType,
                flags,
                PixelFormat.TRANSLUCENT)
        // Clamps first, since a saved width or position may not fit the current screen.
        clampToScreen()
        // Gravity comes from the boolean resources read in the companion.
        val y: Int = if (alignBottom) Gravity.BOTTOM else Gravity.TOP
        val x: Int = if (alignEnd) Gravity.END else Gravity.START
        layoutParams.gravity = y or x
        layoutParams.title = "HUD"
        zoomIcon.setBackgroundResource(android.R.drawable.ic_menu_zoom)
        shadeView = ColorView(context, Color.BLACK)
        setViewAlpha(shadeView, 0f)
        // The shade is added on a later handler pass rather than inside the constructor.
        handler.post { addView(shadeView) }
    }
}
