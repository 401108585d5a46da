package com.talnemex.mvp.inflation

import android.view.View
import androidx.annotation.LayoutRes

/**
 * Inflates a layout resource and returns the resulting view
 */
interface ViewInflater {
    /**
     * Implementations decide where the inflated view ends up.
     */
    fun inflate(@LayoutRes layoutRes: Int): View
}
