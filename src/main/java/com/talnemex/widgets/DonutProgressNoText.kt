/*
 * Subclass of DonutProgress whose setText override discards every value, so no text reaches the
 * base widget through that call.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import com.bikomobile.donutprogress.DonutProgress

class DonutProgressNoText : DonutProgress {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setText(text: String?) {
        // DO NOTHING !!!
    }
}
