/*
 * Closes the wrapped activity, calling finish only when it is not already finishing.
 */
package com.talnemex.v3.view

import android.app.Activity
import com.talnemex.v3.contract.Closable

class ActivityCloser(private val activity: Activity) : Closable {

    override fun close() = activity.takeUnless(Activity::isFinishing)?.finish() ?: Unit
}
