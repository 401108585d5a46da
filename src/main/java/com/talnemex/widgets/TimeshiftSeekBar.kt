package com.talnemex.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.talnemex.v3.items.ProgramEventItem

/**
 * The player's seek bar; in a time-shift window it also marks where programmes start.
 */
class TimeshiftSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        strokeWidth = resources.displayMetrics.density * 2
    }

    /**
     * Positions of the programme starts along the bar, from 0 (start) to 1 (end).
     */
    private var marks: List<Float> = emptyList()

    /**
     * The bar spans durationMs and ends endOffsetMs before now. A zero duration clears the marks.
     */
    fun setTimeline(durationMs: Long, endOffsetMs: Long, events: List<ProgramEventItem>) {
        val end = System.currentTimeMillis() - endOffsetMs
        val start = end - durationMs
        marks = if (durationMs > 0) {
            events.map { it.startTime.time }
                .filter { it in (start + 1) until end }
                .map { (it - start).toFloat() / durationMs }
        } else {
            emptyList()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val trackWidth = width - paddingLeft - paddingRight
        val centerY = height / 2f
        val halfHeight = markPaint.strokeWidth * 2
        marks.forEach {
            val x = paddingLeft + trackWidth * it
            canvas.drawLine(x, centerY - halfHeight, x, centerY + halfHeight, markPaint)
        }
    }
}
