/*
 * Holds one snapshot of the online player screen: content with its availability, screen status,
 * navigation button mode, controller state and related content. Equality, hashing and the text
 * form are written by hand over all five properties, in the same way a data class would generate
 * them, so two snapshots with equal parts compare equal.
 */
package com.talnemex.smartphone.screens.player.state

import com.talnemex.smartphone.features.related.RelatedState
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState

class OnlinePlayerScreenState(
    val contentWithAvailabilityState: ContentWithAvailabilityState,
    val screenStatus: ScreenStatus,
    val navigationButtonMode: NavigationButtonMode,
    val controllerState: PlayerControllerState,
    val relatedContent: RelatedState,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnlinePlayerScreenState) return false

        if (contentWithAvailabilityState != other.contentWithAvailabilityState) return false
        if (screenStatus != other.screenStatus) return false
        if (navigationButtonMode != other.navigationButtonMode) return false
        if (controllerState != other.controllerState) return false
        if (relatedContent != other.relatedContent) return false

        return true
    }

    /**
     * Combines the five hashes in declaration order with the multiplier 31, so states that equals
     * calls equal get equal hashes; adding or removing a property means updating equals, hashCode
     * and toString together.
     */
    override fun hashCode(): Int {
        var result = contentWithAvailabilityState.hashCode()
        result = 31 * result + screenStatus.hashCode()
        result = 31 * result + navigationButtonMode.hashCode()
        result = 31 * result + controllerState.hashCode()
        result = 31 * result + relatedContent.hashCode()
        return result
    }

    override fun toString(): String =
        "OnlinePlayerScreenState(" +
                "contentWithAvailabilityState=$contentWithAvailabilityState, " +
                "screenStatus=$screenStatus, " +
                "navigationButtonMode=$navigationButtonMode, " +
                "controllerState=$controllerState, " +
                "relatedContent=$relatedContent" +
                ")"
}
