/*
 * Screen action that hands its event to the navigator's show-details-or-play call.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.EventItem

private class ShowEventAction(private val item: EventItem) : (OnlinePlayerScreen) -> Unit {
    override fun invoke(view: OnlinePlayerScreen) {
        view.navigator.showEventDetailsOrPlay(item)
    }
}
