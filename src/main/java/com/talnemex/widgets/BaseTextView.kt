package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Base of the app's own text views.
 */
open class BaseTextView : TextView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
