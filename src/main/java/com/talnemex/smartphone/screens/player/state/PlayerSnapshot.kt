/*
 * Pairs the content, which may be null, with a controller state.
 */
package com.talnemex.smartphone.screens.player.state

import com.talnemex.v3.items.PlayableContent

class PlayerSnapshot(
    val content: PlayableContent?,
    val controllerState: PlayerControllerState
)
