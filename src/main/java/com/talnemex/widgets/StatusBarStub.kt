package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talnemex.utils.StatusBarUtils

/**
 * An empty view as tall as the status bar, placed where content would otherwise slide under a
 * translucent status bar.
 */
class StatusBarStub(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            StatusBarUtils.getStatusBarHeight(context)
        )
    }
}
