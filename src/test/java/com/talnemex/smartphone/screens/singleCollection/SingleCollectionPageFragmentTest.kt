package com.talnemex.smartphone.screens.singleCollection

import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SingleCollectionPageFragmentTest : MainScreenAppTest() {

    @Test
    fun quickFilterNarrowsTheCollection() {
        val activity = startMainScreen()
        openMenuPage(activity, "Catalog")
        waitUntil { pageTexts(activity).containsAll(listOf("Free", "The Long Road", "City Lights at Night")) }
        // Tapped again if the list has not narrowed after 1.5 s (a tap was once seen lost while the list rebound).
        var polls = 0
        waitUntil {
            if (polls++ % 75 == 0 && "City Lights at Night" in pageTexts(activity)) click(activity.findViewById(R.id.page_container), "Free")
            pageTexts(activity).let { "The Long Road" in it && "City Lights at Night" !in it }
        }
    }

    /** The Genre chip opens its options, the genres. */
    @Test
    fun genreChipOpensItsOptions() {
        val activity = startMainScreen()
        openMenuPage(activity, "Catalog")
        waitUntil { pageTexts(activity).containsAll(listOf("Genre", "The Long Road", "City Lights at Night")) }
        click(activity.findViewById(R.id.page_container), "Genre")
        val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        waitUntil { sheet()?.let { shownTexts(it).containsAll(listOf("Drama", "Comedy")) } == true }
    }
}
