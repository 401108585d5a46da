/*
 * Models the player overlay as a closed hierarchy: hidden, with a lock flag and optional volume or
 * brightness values, an idle visible overlay, or an expanded overlay showing either controls or
 * options.
 */
package com.talnemex.smartphone.screens.player.state

import com.talnemex.smartphone.playerstate.QualityState

sealed class PlayerOverlayState {
    data class Hidden(
        val isLocked: Boolean,
        val showVolumeValue: Float?,
        val showBrightnessValue: Float?
    ) : PlayerOverlayState()

    sealed class VisibleOverlayState : PlayerOverlayState() {
        object IdleOverlay : VisibleOverlayState()

        sealed class ExpandedOverlayState : VisibleOverlayState() {

            /**
             * Declared abstract on the expanded parent so code holding either expanded form can
             * read the quality state without checking which form it has.
             */
            abstract val optionsState: QualityState

            data class Controls(
                val relatedExpanded: Boolean,
                override val optionsState: QualityState,
            ) : ExpandedOverlayState()

            data class Options(
                override val optionsState: QualityState
            ) : ExpandedOverlayState()
        }
    }
}
