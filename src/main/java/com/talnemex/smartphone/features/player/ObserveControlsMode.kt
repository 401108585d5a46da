package com.talnemex.smartphone.features.player

/**
 * Watches mode changes from the current player status, refreshing visibility only on actual
 * change.
 */
internal suspend fun PlayerController.observeControlsMode() {
    controlsModeController.blockAndObserveMode(player.getStatus()) { newMode ->
        if (controlsMode != newMode) {
            controlsMode = newMode
            updateControlsVisibility()
        }
    }
}
