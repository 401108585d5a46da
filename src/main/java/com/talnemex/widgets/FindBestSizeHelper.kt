/*
 * Looks for a text size in a given range at which text fits a rectangle by handing a fit test to
 * binarySearch. The fit test sets the candidate size on a private paint, measures the text into a
 * reused rectangle, and checks containment. The setters change the line settings used by later
 * searches.
 */
package com.talnemex.widgets

import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.talnemex.libcommonutils.search.binarySearch

class FindBestSizeHelper(paint: TextPaint, private var lineSpacingMultiplier: Float, private var lineSpacingAdd: Float, private var maxLines: Int) {
    /**
     * A copy, so the sizes set during the search never change the caller's paint.
     */
    private val paint: TextPaint = TextPaint().apply { set(paint) }
    private val mTextRect = RectF()

    private fun checkTextFits(textSize: Int, rectAvailableSpace: RectF, text: CharSequence): Int {
        paint.textSize = textSize.toFloat()
        // A single line is measured as one font spacing high and its advance width wide, with no
        // wrapping.
        if (maxLines == 1) {
            mTextRect.bottom = paint.fontSpacing
            mTextRect.right = paint.measureText(text, 0, text.length)
        } else {
            val layout = StaticLayout(text, paint, rectAvailableSpace.right.toInt(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, true)
            mTextRect.bottom = layout.height.toFloat()
            // When the wrapped text has more lines than maxLines, the width is set to the full
            // available width, so fit is decided by the height alone.
            mTextRect.right = if (layout.lineCount <= maxLines) {
                (0 until layout.lineCount)
                        .map { layout.getLineMax(it) }
                        .max()
                        ?: rectAvailableSpace.right
            } else {
                rectAvailableSpace.right
            }
        }
        // The measured rect is anchored at 0,0, so the available rect must also start at the
        // origin for the containment check to compare size only.
        mTextRect.offsetTo(0f, 0f)
        // Returns -1 when the text fits and 1 when it does not, never 0.
        return if (rectAvailableSpace.contains(mTextRect))
            -1
        else  // text too big
            1
    }

    fun findBestTextSize(minTextSize: Int, maxTextSize: Int, textSpaceArea: RectF, text: CharSequence) =
            binarySearch(minTextSize, maxTextSize) { checkTextFits(it, textSpaceArea, text) }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setLineSpacingAdd(lineSpacingAdd: Float) {
        this.lineSpacingAdd = lineSpacingAdd
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        this.lineSpacingMultiplier = lineSpacingMultiplier
    }

}
