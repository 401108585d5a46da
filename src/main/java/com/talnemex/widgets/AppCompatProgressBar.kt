/*
 * Reads the optional indeterminateDrawableCompat attribute and, when it resolves to a drawable,
 * installs that as the indeterminate drawable; the two-argument constructor delegates with a zero
 * default style.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import app.res.config.R

class AppCompatProgressBar : ProgressBar {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.appCompatProgressBar, defStyle, 0)
        val indeterminateDrawableId = attributes.getResourceId(R.styleable.appCompatProgressBar_indeterminateDrawableCompat, -1)
        // -1 is the fallback for an absent attribute, so the indeterminate drawable from the theme
        // is kept.
        if (indeterminateDrawableId != -1) {
            val indeterminate = ResourcesCompat.getDrawable(resources, indeterminateDrawableId, null)
            if (indeterminate != null) {
                this.indeterminateDrawable = indeterminate
            }
        }
        // The typed array must be recycled only after all attribute reads are done.
        attributes.recycle()
    }
}
