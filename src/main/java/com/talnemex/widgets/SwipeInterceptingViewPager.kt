/*
 * A ViewPager that asks rightSwipeHandler before handling a leftward finger move. A false answer
 * drops the event, and a null handler or a true answer lets the pager handle it.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeInterceptingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var rightSwipeHandler: (() -> Boolean)? = null

    private var downX = 0f

    /**
     * Uses event.action, not actionMasked, so pointer-down events fall to the else branch.
     * Example: down at x 300 and a move to 250 gives 50 > 0, which counts as swiping left.
     */
    private fun isSwipingLeft(event: MotionEvent) = when(event.action) {
        MotionEvent.ACTION_DOWN -> {
            downX = event.x
            false
        }
        MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
            downX - event.x > 0
        }
        else -> false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isSwipingLeft(event)) {
            if (rightSwipeHandler?.invoke() == false) {
                // right scroll overridden
                return false
            }
        }
        return super.onTouchEvent(event)
    }
}
