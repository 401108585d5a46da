/*
 * Robolectric tests of the Series catalogue opened from the menu: it lists the served series, and
 * scrolling to its last row makes the adapter grow.
 */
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

    @Test
    fun scrollingToTheEndLoadsTheNextChunk() {
        val activity = startMainScreen()
        openMenuPage(activity, "Series")
        waitUntil { "Northern Station" in pageTexts(activity) }
        val list = pageList(activity)
        // The count after the first load; scrolling to firstChunk - 1 reaches its last row.
        val firstChunk = list.adapter!!.itemCount
        list.scrollToPosition(firstChunk - 1)
        waitUntil { list.adapter!!.itemCount > firstChunk }
    }
}
