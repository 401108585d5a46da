/*
 * Provides the guide timeline scroller, which scrolls to a pixel offset on request and reports
 * offsets only while the user's finger drives it. Offsets count from the start edge in both layout
 * directions. Touch events also report whether the user is holding it.
 */
package com.talnemex.tv.guide.smartphone

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import app.ui.view.isRtl
import androidx.core.view.doOnNextLayout as runOnLayout
import androidx.core.view.updatePadding as setInitialScroll

class TvGuideTimelineScrollView : HorizontalScrollView {
    private var isUserScrolling = false
    private var initialOffset = 0
    private var offsetChangedByUserListener: (offset: Int) -> Unit = {}
    private var scrollIdleListener: (Boolean) -> Unit = {}

    private val fullWidth: Int get() = getChildAt(0)?.width ?: 0

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        // After the first layout, half-width padding on each side puts the content point at the
        // scroll position in the view's middle, from offset 0 to the child's full width.
        runOnLayout {
            initialOffset = width / 2
            // only the first and third values are given, the others keep their defaults
            setInitialScroll(left = initialOffset, right = initialOffset)
        }
    }

    fun scrollToOffset(offset: Int) {
        // In RTL the offset counts from the right: fullWidth 2400 and offset 600 give x 1800.
        val x = if (isRtl) {
            fullWidth - offset
        } else {
            offset
        }
        smoothScrollTo(x, 0)
    }

    /**
     * Flings are dropped, so movement stops when the finger lifts.
     */
    override fun fling(velocityX: Int) {}

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

        // Scrolls from scrollToOffset are not reported back, since no touch is in progress.
        if (isUserScrolling) {
            val offset = if (isRtl) {
                fullWidth - x
            } else {
                x
            }
            offsetChangedByUserListener(offset)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            isUserScrolling = true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isUserScrolling = false
        }
        // Reports not idle from DOWN until UP or CANCEL.
        scrollIdleListener(!isUserScrolling)
        return super.onTouchEvent(event)
    }

    fun setOnScrollOffsetChangedByUserListener(listener: (offset: Int) -> Unit) {
        offsetChangedByUserListener = listener
    }

    fun setOnScrollStateIdleListener(listener: (isIdle: Boolean) -> Unit) {
        scrollIdleListener = listener
    }
}
