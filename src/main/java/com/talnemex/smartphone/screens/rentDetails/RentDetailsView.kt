package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.v3.navigation.Router

interface RentDetailsView {

    val router: Router

    fun dismiss()

    fun onBack()

    /**
     * Receives the whole State, stage and optional overlay together.
     */
    fun render(state: State)
}
