/*
 * A ProgressBar that shows how much of a start–end window has passed, using Ntp time, and
 * refreshes every 5 s while attached and the current time is inside the window. Outside the
 * window, or with no range, it is hidden. setProgressRange switches to fixed values and stops the
 * timed refresh until the next updateProgress.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.api.Ntp
import androidx.core.view.ViewCompat

class TimelineProgressBar(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : ProgressBar(context, attrs, defStyle) {
    private val ntp = Ntp.getInstance(context)
    private val updateIntervalMs: Long = 5000
    private var startTime: Long? = null
    private var endTime: Long? = null
    private val updateRunnable = Runnable { updateProgress() }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun updateProgress() {
        // Cancels any pending run first, so repeated calls never stack callbacks.
        removeCallbacks(updateRunnable)
        // Stops without rescheduling when the bar is not attached to a window.
        if (!ViewCompat.isAttachedToWindow(this)) return

        val startTime = startTime
        val endTime = endTime
        val currentTime = ntp.currentTimeMillis()
        if (startTime != null && endTime != null && startTime <= currentTime && endTime >= currentTime) {
            max = 100
            // Example: start 1000, end 5000, now 2000 gives 1000 / 4000 * 100 = 25. When start
            // equals end equals now, 0 / 0 gives NaN, which toInt turns into 0.
            progress = ((currentTime - startTime).toFloat() / (endTime - startTime) * max)
                .toInt()
                .coerceAtLeast(0)
                .coerceAtMost(max)
            ViewUtils.setHidden(this, false)
            postDelayed(updateRunnable, updateIntervalMs)
        } else {
            ViewUtils.setHidden(this, true)
        }
    }

    fun reset() {
        startTime = null
        endTime = null
        updateProgress()
    }

    /**
     * Fixed values with no clock. A later attach or setTimeRange runs updateProgress again, which
     * either replaces these values or hides the bar.
     */
    fun setProgressRange(
        progressValue: Int,
        maxValue: Int
    ) {
        removeCallbacks(updateRunnable)
        progress = progressValue
        max = maxValue
        ViewUtils.setVisible(this, true)
    }

    fun setTimeRange(
        startTime: Long?,
        endTime: Long?
    ) {
        this.startTime = startTime
        this.endTime = endTime
        updateProgress()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateProgress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the refresh loop; onAttachedToWindow restarts it.
        removeCallbacks(updateRunnable)
    }
}
