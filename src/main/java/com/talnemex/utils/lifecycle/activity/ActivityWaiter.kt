/*
 * Delays work until the app is in the foreground, using ForegroundNotifier's background flag and
 * listener callbacks.
 */
package com.talnemex.utils.lifecycle.activity

import android.app.Activity
import com.talnemex.utils.lifecycle.ForegroundNotifier

object ActivityWaiter {
    // Runs the block at once, or after the app returns to the foreground
    fun runWhenActivityReady(block: () -> Unit) {
        ForegroundNotifier.getInstance().let {
            if (it.isInBackground) {
                it.addListener(object : ForegroundNotifier.ForegroundListenerAdapter() {
                    override fun onForeground(activity: Activity) {
                        // The listener removes itself before running block, so later foreground
                        // events never run the same block again.
                        ForegroundNotifier.getInstance().removeListener(this)
                        block()
                    }
                })
            } else {
                block()
            }
        }
    }
}
