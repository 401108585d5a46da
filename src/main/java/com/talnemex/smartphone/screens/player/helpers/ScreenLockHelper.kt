/*
 * Turns the locked flag of a hidden player overlay into a screen lock: entering a locked Hidden
 * state locks, leaving it unlocks, and reset forces an unlock. Locking records an analytics event,
 * shows the hardwareKeysLocker overlay when needed, displays a message and calls
 * forceLockLandscape. Unlocking hides the overlay, shows a message and calls disableForceLock. The
 * isLocked flag stops either side from running twice in a row.
 */
package com.talnemex.smartphone.screens.player.helpers

import android.app.Activity
import com.talnemex.libcommonutils.Analytics
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.OverlayController

class ScreenLockHelper(
    private val activity: Activity,
    private val forceLockLandscape: () -> Unit,
    private val disableForceLock: () -> Unit,
    private val showMessage: (message: String, duration: Int) -> Unit
) {
    // Only needed below Android O when a navigation bar is present
    private val hardwareKeysLocker by lazy {
        // Created on first use, so needsOverlay is checked once per helper and its result, null
        // included, is reused.
        if (OverlayController.needsOverlay(activity)) OverlayController() else null
    }

    /**
     * Holds the last locked Hidden state or null; only changes between null and non-null lock or
     * unlock, so changes within a locked state do nothing.
     */
    private var lockState: PlayerOverlayState.Hidden? = null
    private var isLocked = false

    private fun lockScreen() {
        if (!isLocked) {
            Analytics.trackEvent("Player", "Lock screen", "", 0L)
            isLocked = true
            hardwareKeysLocker?.show(activity)
            showMessage(activity.getString(R.string.lock), 0)
            forceLockLandscape()
        }
    }

    private fun unlockScreen(): Boolean {
        if (isLocked) {
            isLocked = false
            hardwareKeysLocker?.hide()
            showMessage(activity.getString(R.string.unlock), 0)
            disableForceLock()
            return true
        }
        return false
    }

    /**
     * Drops the lock whatever the player state, e.g. when the player leaves the normal screen.
     */
    fun reset() {
        // Clearing lockState first makes the next locked Hidden state count as a fresh transition,
        // so it locks again.
        lockState = null
        unlockScreen()
    }

    fun onPlayerStateChanged(state: PlayerControllerState) {
        // Controls that are not Hidden, or Hidden without isLocked, map to null; e.g. moving from
        // locked Hidden to any other controls state unlocks.
        val newLockState = (state.controlsState as? PlayerOverlayState.Hidden)?.takeIf { it.isLocked }
        when {
            lockState != null && newLockState == null -> unlockScreen()
            lockState == null && newLockState != null -> lockScreen()
        }
        lockState = newLockState
    }
}
