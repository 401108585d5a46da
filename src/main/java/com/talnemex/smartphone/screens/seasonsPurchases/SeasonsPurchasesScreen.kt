/*
 * Lets the presenter push a screen state and reach navigation.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import com.talnemex.v3.navigation.Router

interface SeasonsPurchasesScreen {
    fun showState(state: SeasonsPurchasesState)

    val router: Router
}
