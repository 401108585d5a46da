/*
 * Inflates a layout with no parent, installs it as the activity's content view and returns the
 * inflated root.
 */
package com.talnemex.mvp.inflation

import android.app.Activity
import android.view.View
import androidx.annotation.LayoutRes

internal class ActivityHost(private val activity: Activity) : ViewInflater {
    override fun inflate(@LayoutRes layoutRes: Int): View =
        activity.layoutInflater.inflate(layoutRes, null, false).also {
            activity.setContentView(it)
        }

}
