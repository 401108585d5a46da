/*
 * Invoking this callback asks the ControlsModeController to show bandwidth selection.
 */
package com.talnemex.smartphone.features.player

internal class ShowBandwidthSelectionAction(
    private val controller: ControlsModeController,
) : () -> Unit {
    override operator fun invoke() {
        controller.showBandwidthSelection()
    }
}
