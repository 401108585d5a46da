/*
 * A RecyclerView that intercepts a touch move only once the tracked pointer has moved past the
 * touch slop along an axis the layout manager can scroll. The move must also be at least as long
 * on that axis as on the other. Until then, children keep receiving the gesture. Each down or
 * pointer-down resets the tracked pointer and its origin, and an ongoing drag goes straight to
 * RecyclerView.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SelectiveScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var downX = 0
    private var downY = 0
    private var activePointerId = -1
    /**
     * Updated by setScrollingTouchSlop so it matches the slop the superclass uses.
     */
    private var touchSlop: Int

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    private fun isHorizontalSwipe(dx: Int, dy: Int): Boolean {
        // Example with slop 8: dx 12, dy 5 counts as horizontal, while dx 5, dy 12 does not. A tie
        // such as dx 10, dy 10 passes both checks. A missing layout manager gives false.
        return layoutManager?.run { canScrollHorizontally() && abs(dx) > touchSlop && abs(dx) >= abs(dy) } ?: false
    }

    private fun isVerticalSwipe(dx: Int, dy: Int): Boolean {
        return layoutManager?.run { canScrollVertically() && abs(dy) > touchSlop && abs(dy) >= abs(dx) } ?: false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        return when (action) {
            MotionEvent.ACTION_DOWN -> run {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> run {
                // The newest pointer becomes the tracked one, and its position becomes the new
                // origin for dx and dy.
                activePointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val actionIndex = e.findPointerIndex(activePointerId)
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (actionIndex < 0) {
                    false
                } else {
                    val x = (e.getX(actionIndex) + 0.5f).toInt()
                    val y = (e.getY(actionIndex) + 0.5f).toInt()
                    if (scrollState == SCROLL_STATE_DRAGGING) {
                        super.onInterceptTouchEvent(e)
                    } else {
                        // Measured from the last down or pointer-down origin. The && means super
                        // sees the move only when a swipe is detected.
                        val dx = x - downX
                        val dy = y - downY
                        (isHorizontalSwipe(dx, dy) || isVerticalSwipe(dx, dy)) && super.onInterceptTouchEvent(
                            e
                        )
                    }
                }
            }
            else -> super.onInterceptTouchEvent(e)
        }
    }

    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        // Other slop constants leave touchSlop unchanged.
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> {
                touchSlop = vc.scaledTouchSlop
            }
            TOUCH_SLOP_PAGING -> {
                touchSlop = vc.scaledPagingTouchSlop
            }
        }
    }
}
