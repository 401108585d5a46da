/*
 * Routes the player's status and progress updates into the controller.
 */
package com.talnemex.smartphone.features.player

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class OnViewAttachedSubscriber(private val controller: PlayerController) {
    /**
     * Nothing is applied until both flows have emitted once, and collect suspends the caller while
     * collection runs.
     */
    suspend operator fun invoke() = combine(
        controller.player.getStatus(),
        controller.player.progressFlow,
        controller::applyPlaybackStatus,
    ).collect()

}
