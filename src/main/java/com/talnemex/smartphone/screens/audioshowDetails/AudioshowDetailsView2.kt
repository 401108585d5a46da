/*
 * Contract for a screen that renders a state and supplies its Router.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.navigation.Router

interface AudioshowDetailsView2 {
    fun render(state: AudioshowDetailsState)
    fun getNavigator(): Router
}
