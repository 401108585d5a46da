package com.talnemex.v3.fragment

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class SeriesListFragmentTest : MainScreenAppTest() {

    @Test
    fun seriesCatalogueListsTheServedSeries() {
        val activity = startMainScreen()
        openMenuPage(activity, "Series")
        waitUntil { pageTexts(activity).containsAll(listOf("Northern Station", "Kitchen Stories")) }
    }
}
