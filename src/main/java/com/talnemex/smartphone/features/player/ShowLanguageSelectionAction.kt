/*
 * Invoking this callback asks the ControlsModeController to show audio language selection.
 */
package com.talnemex.smartphone.features.player

internal class ShowLanguageSelectionAction(
    private val controller: ControlsModeController,
) : () -> Unit {
    override operator fun invoke() {
        controller.showAudioLanguageSelection()
    }
}
