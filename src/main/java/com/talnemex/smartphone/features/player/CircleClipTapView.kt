/*
 * Draws a tap ripple: updatePosition sets the centre and the side, circleAnimator grows the radius
 * and redraws, and onDraw paints a faint side shape and the circle, both clipped to that shape.
 * The shape is rebuilt when the size or the tapped side changes. resetAnimation restarts the
 * effect without the end callback firing for the run it cuts short.
 */
package com.talnemex.smartphone.features.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.hypot

/**
 * Double-tap rewind feedback: a translucent circle grows from the tap point, clipped to an arc on
 * the tapped side of the player.
 */
class CircleClipTapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Runs once the circle animation has finished.
     */
    var performAtEnd: () -> Unit = {}

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x30, 0xff, 0xff, 0xff) }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x18, 0xff, 0xff, 0xff) }
    private val clipPath = Path()

    private var cx = 0f
    private var cy = 0f
    private var radius = 0f
    private var isLeft = true
    /**
     * True only while resetAnimation ends the running animator, so onAnimationEnd neither hides
     * the view nor calls performAtEnd for that run.
     */
    private var isRestarting = false

    val circleAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 650
        addUpdateListener {
            // The radius grows from 0 to half the view's diagonal; in a 1600 x 900 view that is
            // about 918 px at the end.
            radius = hypot(width.toFloat(), height.toFloat()) / 2 * (it.animatedValue as Float)
            invalidate()
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isRestarting) return
                visibility = INVISIBLE
                performAtEnd()
            }
        })
    }

    fun updatePosition(x: Float, y: Float) {
        cx = x
        cy = y
        // A tap exactly on the middle counts as left; the path is rebuilt only when the side
        // flips.
        val newIsLeft = x <= width / 2
        if (isLeft != newIsLeft) {
            isLeft = newIsLeft
            updateClipPath()
        }
    }

    /**
     * Stops a running animation, applies [body] (usually a new position) and starts again.
     */
    fun resetAnimation(body: () -> Unit) {
        isRestarting = true
        // end() finishes a running animation at once, so its end callback arrives while the flag
        // is still set.
        circleAnimator.end()
        isRestarting = false
        body()
        circleAnimator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }

    private fun updateClipPath() {
        val w = width.toFloat()
        val h = height.toFloat()
        // The shape spans 35% of the width, and its inner edge bulges outward along a quadratic
        // curve whose control point lies h/4 beyond it at mid-height; in 1600 x 900 the edge runs
        // at x=560 with the control point at x=785.
        val arcWidth = w * 0.35f
        clipPath.reset()
        if (isLeft) {
            clipPath.moveTo(0f, 0f)
            clipPath.lineTo(arcWidth, 0f)
            clipPath.quadTo(arcWidth + h / 4, h / 2, arcWidth, h)
            clipPath.lineTo(0f, h)
        } else {
            clipPath.moveTo(w, 0f)
            clipPath.lineTo(w - arcWidth, 0f)
            clipPath.quadTo(w - arcWidth - h / 4, h / 2, w - arcWidth, h)
            clipPath.lineTo(w, h)
        }
        clipPath.close()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawPath(clipPath, backgroundPaint)
        canvas.drawCircle(cx, cy, radius, circlePaint)
        canvas.restore()
    }
}
