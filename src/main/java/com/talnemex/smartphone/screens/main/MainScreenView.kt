/*
 * Exposes the search widget and router that MainScreenPresenter binds to and navigates with.
 */
package com.talnemex.smartphone.screens.main

import g.d.s.contracts.SearchView
import com.talnemex.v3.navigation.Router

interface MainScreenView {
    val searchWidget: SearchView
    val router: Router
}
