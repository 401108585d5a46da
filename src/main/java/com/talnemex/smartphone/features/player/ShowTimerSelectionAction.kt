/*
 * Invoking this callback asks the ControlsModeController to show sleep timer selection.
 */
package com.talnemex.smartphone.features.player

internal class ShowTimerSelectionAction(
    private val controller: ControlsModeController,
) : () -> Unit {
    override fun invoke() {
        controller.showSleepTimerSelection()
    }
}
