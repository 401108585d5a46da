/*
 * Holds what the player knows about one piece of content: its access state, its load state and
 * optional playable info, with factories for the two starting states.
 */
package com.talnemex.smartphone.playerstate

import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContentInfo

data class ContentWithAvailabilityState(
    val watchAvailability: AccessState,
    val content: ContentLoadState<*>?,
    val playableContentInfo: PlayableContentInfo? = null,
    private val autoPlayRequired: Boolean = false
) {
    companion object {
        /**
         * Starts loading the given identity and treats access as unrestricted until a later state
         * replaces it.
         */
        fun ofIdentity(identity: ContentIdentity): ContentWithAvailabilityState {
            return ContentWithAvailabilityState(
                AccessState.Unrestricted,
                ContentLoadState.Loading(identity),
            )
        }

        fun empty(): ContentWithAvailabilityState {
            return ContentWithAvailabilityState(
                AccessState.Unavailable(),
                null
            )
        }
    }

}
