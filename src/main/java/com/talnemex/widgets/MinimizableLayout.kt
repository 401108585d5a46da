package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs

/**
 * The player frame: expanded it fills its place, minimized it shrinks to a small window at the
 * bottom end of the parent, closed it is swiped away. A downward fling minimizes, a tap on the
 * small window expands it, and a sideways fling on it closes it.
 */
class MinimizableLayout(context: Context, attrs: AttributeSet?) : AspectFrameLayout(context, attrs) {

    interface OnStateChangedListener {
        fun onStateChanged(state: Int)
    }

    /**
     * Shows its view (a child of the same CoordinatorLayout, e.g. the details under the player)
     * only with the expanded player, and keeps it hidden behind that player while enabled.
     */
    class DependentViewBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
        private var enabled = false
        private var child: View? = null
        private var dependency: MinimizableLayout? = null

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
            val child = child
            val dependency = dependency
            if (child != null && dependency != null) apply(child, dependency)
        }

        override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
            dependency is MinimizableLayout

        override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
            this.child = child
            this.dependency = dependency as MinimizableLayout
            apply(child, dependency)
            return false
        }

        /**
         * The view shows with the expanded player, except while enabled (the player covers it then).
         */
        private fun apply(child: View, dependency: MinimizableLayout) {
            val shown = !enabled && dependency.visibility == View.VISIBLE && dependency.isExpanded()
            child.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        const val STATE_EXPANDED = 0
        const val STATE_MINIMIZED = 1
        const val STATE_CLOSED = 2
        private const val MINIMIZED_SCALE = 0.5f
        private const val ANIMATION_DURATION_MS = 250L
    }

    private var state = STATE_EXPANDED
    private var listener: OnStateChangedListener? = null
    private var animating = false
    private var forceDisableResizeAnimations = false
    private var touchEnabled = true

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (state != STATE_MINIMIZED) return false
            expand()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return when {
                state == STATE_EXPANDED && velocityY > 0 && abs(velocityY) > abs(velocityX) -> {
                    minimize()
                    true
                }
                state == STATE_MINIMIZED && abs(velocityX) > abs(velocityY) -> {
                    close(velocityX > 0)
                    true
                }
                else -> false
            }
        }
    })

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    fun getState() = state

    fun isExpanded() = state == STATE_EXPANDED

    fun isMinimized() = state == STATE_MINIMIZED

    fun isClosed() = state == STATE_CLOSED

    fun isAnimating() = animating

    fun setForceDisableResizeAnimations(disable: Boolean) {
        forceDisableResizeAnimations = disable
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    /**
     * ratio is the pixel aspect ratio of the video; the frame takes the shape of the picture.
     */
    fun updateVideoSize(ratio: Float, width: Int, height: Int) {
        if (width > 0 && height > 0) {
            setAspectRatio(width * (if (ratio > 0) ratio else 1f) / height)
        }
    }

    fun expand() = moveTo(STATE_EXPANDED, 1f, 0f, 0f, 1f)

    fun minimize() {
        val parentHeight = (parent as? View)?.height ?: height
        moveTo(STATE_MINIMIZED, MINIMIZED_SCALE, 0f, (parentHeight - bottom).toFloat(), 1f)
    }

    private fun close(toEnd: Boolean) = moveTo(STATE_CLOSED, scaleX, if (toEnd) width.toFloat() else -width.toFloat(), translationY, 0f)

    /**
     * Scaling keeps the bottom end corner in place, so the small window sits at the parent's bottom
     * end once moved down.
     */
    private fun moveTo(newState: Int, scale: Float, x: Float, y: Float, alpha: Float) {
        pivotX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) 0f else width.toFloat()
        pivotY = height.toFloat()
        if (newState == STATE_EXPANDED) visibility = View.VISIBLE
        animate().cancel()
        animating = true
        animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationX(x)
            .translationY(y)
            .alpha(alpha)
            .setDuration(if (forceDisableResizeAnimations) 0L else ANIMATION_DURATION_MS)
            .withEndAction {
                animating = false
                if (newState == STATE_CLOSED) {
                    // Ready to be shown expanded again.
                    visibility = View.INVISIBLE
                    scaleX = 1f
                    scaleY = 1f
                    translationX = 0f
                    translationY = 0f
                    this.alpha = 1f
                }
                setState(newState)
            }
            .start()
    }

    private fun setState(newState: Int) {
        val changed = state != newState
        state = newState
        (parent as? CoordinatorLayout)?.dispatchDependentViewsChanged(this)
        if (changed) listener?.onStateChanged(newState)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnabled || animating) return false
        gestureDetector.onTouchEvent(ev)
        // The small window takes every touch; the expanded player leaves them to its controls.
        return state == STATE_MINIMIZED
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        gestureDetector.onTouchEvent(event)
        return true
    }
}
