/*
 * Coordinates the activity's requested orientation between a ScreenOrientationLock, a forced
 * landscape lock and an orientation saved before the player changed it. The lock and landscape
 * methods set orientations directly. restoreOrientation puts back the saved orientation only when
 * neither lock is held and a value has been saved. Player state changes and the lock's unlock
 * callback trigger restoration, delayed one second through a Handler in fullscreen and after
 * unlock.
 */
package com.talnemex.smartphone.screens.player.helpers

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.provider.Settings
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.utils.ScreenOrientationLock

class OrientationLocker(private val activity: Activity) {
    /**
     * The callback restores a second later, and only when system auto-rotate is on; handler is
     * read when the callback runs, not when it is created.
     */
    private val orientationLock = ScreenOrientationLock(activity, object : ScreenOrientationLock.OrientationUnlocker {
        override fun unlock() {
            if (isAutoRotateEnabled()) {
                handler.postDelayed({ restoreOrientation() }, 1000)
            }
        }
    })
    private val handler = Handler()
    private var landscapeLocked = false
    private var fullscreen = false

    /**
     * -1 marks nothing saved; since SCREEN_ORIENTATION_UNSPECIFIED is also -1, an unspecified
     * orientation also counts as not saved.
     */
    private var savedOrientation: Int = -1

    fun disableRotationLock() {
        orientationLock.release()
    }

    private fun isAutoRotateEnabled(): Boolean {
        // A missing auto-rotate setting counts as off.
        return Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    // Restores the remembered orientation while nothing holds a lock
    private fun restoreOrientation() {
        if (!landscapeLocked && !orientationLock.isLocked && savedOrientation != -1) {
            // In fullscreen (the Idle state) the saved orientation comes back; otherwise, with
            // auto-rotate on, the user's preference takes over.
            if (fullscreen) {
                activity.requestedOrientation = savedOrientation
            } else if (isAutoRotateEnabled()) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }

    fun unlockLandscape() {
        // Has no effect unless lockLandscape was called first, so repeated calls do nothing.
        if (landscapeLocked) {
            landscapeLocked = false
            orientationLock.release()
            restoreOrientation()
        }
    }

    fun lockLandscape() {
        disableRotationLock()
        landscapeLocked = true
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun setLandscapeOrientation() {
        orientationLock.lockToLandscape()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun setUserOrientation() {
        orientationLock.release()
        // With auto-rotate on, the sensor picks within portrait only; with it off,
        // SCREEN_ORIENTATION_USER follows the user's setting.
        activity.requestedOrientation = if (isAutoRotateEnabled()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    fun releaseRotationLock() {
        disableRotationLock()
    }

    fun rememberAndRestoreOrientation() {
        if (savedOrientation == -1) {
            savedOrientation = activity.requestedOrientation
        }
        restoreOrientation()
    }

    fun onPlayerStateChanged(state: PlayerControllerState) {
        // Only the Idle controller state counts as fullscreen; there restoration waits a second,
        // elsewhere it runs at once.
        fullscreen = state is PlayerControllerState.Idle
        if (fullscreen) {
            handler.postDelayed({ restoreOrientation() }, 1000)
        } else {
            restoreOrientation()
        }
    }
}
