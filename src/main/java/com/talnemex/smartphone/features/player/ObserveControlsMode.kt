package com.talnemex.smartphone.features.player

private suspend fun PlayerController.observeControlsMode() {
    // Only a changed mode updates visibility, so repeated modes cause no refresh.
    controlsModeController.blockAndObserveMode(player.statusFlow) { newMode ->
        if (controlsMode != newMode) {
            controlsMode = newMode
            updateControlsVisibility()
        }
    }
}
