/*
 * Fits the text to the view: onMeasure stores the space inside the compound padding in
 * availableSpaceRect, and size, text and line changes ask FindBestSizeHelper for a pixel size
 * between minTextSize and maxTextSize, which is applied via super.setTextSize. This class's
 * setTextSize only moves the upper bound. The superclass constructor may call these overrides
 * before initialize has run, so each checks isInitialized and otherwise acts as a plain TextView.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

class AutoResizeTextView : BaseTextView {

    private lateinit var sizeFinder: FindBestSizeHelper
    /**
     * Property initializers run after the superclass constructor, so this captures the size, in
     * pixels, already applied from the layout attributes.
     */
    private var maxTextSize: Float = textSize
    /**
     * Lower bound in pixels; both bounds are truncated to Int for the helper, e.g. 37.5 becomes
     * 37.
     */
    private var minTextSize: Float = 20f
    private lateinit var availableSpaceRect: RectF

    private fun applyAutoSize() {
        // Right and bottom hold the usable width and height; both stay 0 until onMeasure runs, and
        // UNSPECIFIED axes are infinite.
        val availableHeight = availableSpaceRect.bottom
        val availableWidth = availableSpaceRect.right

        // Do not resize if the view does not have dimensions
        if (availableHeight > 0 && availableWidth > 0) {
            val newSize = findBestSize()
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
        }
    }

    private fun findBestSize(): Float {
        // Measures the text as displayed after any transformation method, e.g. all caps.
        return sizeFinder.findBestTextSize(minTextSize.toInt(),
                maxTextSize.toInt(),
                availableSpaceRect,
                transformationMethod?.getTransformation(text, this) ?: text).toFloat()
    }

    private fun requestResize() {
        applyAutoSize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthLimitMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightLimitMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // An UNSPECIFIED axis becomes infinite so the helper is not bounded there; e.g. AT_MOST
        // 300 with 10 px padding on each side gives right = 280.
        val limitWidth = if (widthLimitMode != View.MeasureSpec.UNSPECIFIED) View.MeasureSpec.getSize(widthMeasureSpec).toFloat() else java.lang.Float.POSITIVE_INFINITY
        val limitHeight = if (heightLimitMode != View.MeasureSpec.UNSPECIFIED) View.MeasureSpec.getSize(heightMeasureSpec).toFloat() else java.lang.Float.POSITIVE_INFINITY

        availableSpaceRect.right = (limitWidth - compoundPaddingLeft.toFloat()
            - compoundPaddingRight.toFloat())
        availableSpaceRect.bottom = (limitHeight - compoundPaddingTop.toFloat()
            - compoundPaddingBottom.toFloat())
    }
    override  fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // onMeasure only records the space; the resize happens here, once the view's size has
        // actually changed.
        if (::sizeFinder.isInitialized && (w != oldw || h != oldh)) {
            requestResize()
        }
    }
    override      fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        if (::sizeFinder.isInitialized) {
            requestResize()
        }
    }
    override   fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        if (::sizeFinder.isInitialized) {
            sizeFinder.setLineSpacingMultiplier(mult)
            sizeFinder.setLineSpacingAdd(add)
        }
    }
    override  fun setLines(lines: Int) {
        super.setLines(lines)
        if (::sizeFinder.isInitialized) {
            sizeFinder.setMaxLines(lines)
            requestResize()
        }
    }
    override  fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        if (::sizeFinder.isInitialized) {
            sizeFinder.setMaxLines(maxLines)
            requestResize()
        }
    }
    override      fun setSingleLine() {
        super.setSingleLine()
        if (::sizeFinder.isInitialized) {
            sizeFinder.setMaxLines(1)
            requestResize()
        }
    }
    override     fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (::sizeFinder.isInitialized) {
            applyAutoSize()
        }
    }

    override   fun setTextSize(size: Float) {
        if (::sizeFinder.isInitialized) {
            // The sp value becomes the ceiling, e.g. 16 sp at a scaled density of 2 gives 32 px;
            // the displayed size then comes from applyAutoSize.
            maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
            applyAutoSize()
        } else {
            super.setTextSize(size)
        }
    }
    override fun setTextSize(unit: Int, size: Float) {
        if (::sizeFinder.isInitialized) {
            val textSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
            maxTextSize = textSize
            applyAutoSize()
        } else {
            super.setTextSize(size)
        }
    }
    override  fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        if (::sizeFinder.isInitialized) {
            // Turning single line off lifts the line limit entirely rather than restoring an
            // earlier value.
            sizeFinder.setMaxLines(if (singleLine) 1 else Integer.MAX_VALUE)
            requestResize()
        }
    }



    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    /**
     * The helper copies paint, line spacing and maxLines as they are now; later changes reach it
     * only through the overrides.
     */
    fun initialize() {
        availableSpaceRect = RectF()
        sizeFinder = FindBestSizeHelper(
            paint,  lineSpacingMultiplier, lineSpacingExtra,
            maxLines)
    }

}
