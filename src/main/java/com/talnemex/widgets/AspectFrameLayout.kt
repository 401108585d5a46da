/*
 * Keeps a FrameLayout to an aspect ratio by passing its measure and layout through an
 * AspectRatioHelper built from its attributes. When the helper returns adjusted specs or bounds,
 * the frame uses them. When it returns null, the frame measures or lays out as a plain
 * FrameLayout.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that keeps the aspect ratio (or the maximum ratio) given in its ViewSize attributes.
 */
open class AspectFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val aspectRatioHelper = AspectRatioHelper(this, attrs)

    /**
     * requestLayout makes the new ratio apply in the next measure pass.
     */
    fun setAspectRatio(aspectRatio: Float) {
        aspectRatioHelper.setAspectRatio(aspectRatio)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        aspectRatioHelper.measure(widthMeasureSpec, heightMeasureSpec)
            ?.let { super.onMeasure(it.width, it.height) }
            ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        aspectRatioHelper.getLayoutBounds(changed, left, top, right, bottom)
            ?.let { super.onLayout(changed, it.left, it.top, it.right, it.bottom) }
            ?: super.onLayout(changed, left, top, right, bottom)
    }
}
