/*
 * What a subscriptions view offers: a router for navigation and rendering of a loadable state.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.navigation.Router

interface SubscriptionsScreen {
    val router: Router
    fun render(state: LoadableContent<State>)
}
