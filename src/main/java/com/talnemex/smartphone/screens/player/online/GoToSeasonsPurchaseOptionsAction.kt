/*
 * Action that, once a view is available, sends player analytics and opens the seasons purchase
 * screen for the series.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PlayableContentInfo

private class GoToSeasonsPurchaseOptionsAction(
    private val seasons: List<*>?,
    private val series: ContentToPurchase,
    private val content: PlayableContentInfo,
    private val presenter: OnlinePlayerScreenPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.runOnViewOnce {
            presenter.sendPlayerAnalyticsOf(false)
            // A null seasons list becomes empty, and elements that are not
            // ContentToPurchase.Season are dropped, so a list of one season and one null passes
            // only the season.
            it.navigator.showSeasonsToPurchase(
                series,
                seasons.orEmpty().filterIsInstance<ContentToPurchase.Season>()
            )
        }
    }
}
