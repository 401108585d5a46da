/*
 * Keeps a player-controlled screen brightness override for the current activity window.
 * attachActivity binds weakly to the activity CurrentActivityTracker reports and reapplies the
 * state. adjustBrightness moves the override, starting from the window or system level, when
 * enabled. setEnabled chooses whether the override or the system default of -1 is written to the
 * window. While no activity is attached, calls leave every window untouched.
 */
package com.talnemex.smartphone.screens.player.helpers

import android.app.Activity
import android.provider.Settings
import com.talnemex.app.TvApplication
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import java.lang.ref.WeakReference

class BrightnessHelper {
    var overrideBrightness: Float? = null
        private set

    private var activityRef: WeakReference<Activity>? = null
    private var enabled = false

    private fun getWindowBrightness(activity: Activity): Float? {
        // A negative window brightness means the window follows the system setting, so such values
        // become null.
        return activity.window.attributes.screenBrightness.takeIf { it >= 0 }
    }

    private val currentBrightness: Float?
        get() {
            val activity = activityRef?.get() ?: return null
            return getWindowBrightness(activity) ?: systemBrightness
        }

    private val systemBrightness: Float?
        get() = runCatching {
            // The system setting is an integer in 0..255, scaled to the 0..1 range the window uses
            // (128 gives about 0.50); any failure reading it yields null.
            Settings.System.getInt(TvApplication.instance.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0f
        }.getOrNull()

    private fun applyBrightness(value: Float) {
        activityRef?.get()?.apply {
            window.attributes.apply {
                // Reassigning window.attributes is what makes the window pick up the value, and it
                // is skipped when the value already matches.
                if (screenBrightness != value) {
                    screenBrightness = value
                    window.attributes = this
                }
            }
        }
    }

    // -1 hands the brightness back to the system
    private fun updateBrightness() {
        applyBrightness((if (enabled) overrideBrightness else null) ?: -1f)
    }

    fun attachActivity() {
        activityRef = CurrentActivityTracker.getCurrentActivity()?.let { WeakReference(it) }
        updateBrightness()
    }

    fun detachActivity() {
        // Only drops the reference; the window keeps the last applied brightness.
        activityRef = null
    }

    fun setEnabled(value: Boolean) {
        enabled = value
        updateBrightness()
    }

    fun adjustBrightness(delta: Float) {
        if (enabled) {
            (overrideBrightness ?: currentBrightness)?.let {
                (it + delta).coerceIn(0.02f, 1.0f).apply {
                    overrideBrightness = this
                    applyBrightness(this)
                }
            }
        }
    }
}
