/*
 * Invoking this callback asks the ControlsModeController to show subtitle language selection.
 */
package com.talnemex.smartphone.features.player

internal class ShowSubtitleSelectionAction(
    private val controller: ControlsModeController,
) : () -> Unit {
    override operator fun invoke() {
        controller.showSubtitleLanguageSelection()
    }
}
