/*
 * Holds the toolbar title and the season rows for one render.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

data class SeasonsPurchasesState(val title: String, val seasons: List<SeasonInfo>) {
    override fun toString() = "State(title=$title, seasons=$seasons)"
}
