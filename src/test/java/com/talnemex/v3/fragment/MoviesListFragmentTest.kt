/*
 * Robolectric tests of the Movies catalogue's filters, reached from the main screen's menu.
 * Choosing the Comedy genre keeps Laughing Matters, drops Blue Horizon and shows the chosen
 * option. Adding French as the language on top of that leaves no match, so the empty stub label
 * appears.
 */
package com.talnemex.v3.fragment

import android.view.View
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class MoviesListFragmentTest : MainScreenAppTest() {

    @Test
    fun genreFilterNarrowsTheCatalogue() {
        val activity = startMainScreen()
        openMenuPage(activity, "Movies")
        waitUntil { pageTexts(activity).containsAll(listOf("Blue Horizon", "Laughing Matters", "The Long Road")) }
        chooseFilterOption(activity, "Genres", "Comedy")
        waitUntil { pageTexts(activity).let { "Laughing Matters" in it && "Blue Horizon" !in it && "Comedy" in it } }
    }

    @Test
    fun filtersWithNoMatchShowTheEmptyState() {
        val activity = startMainScreen()
        openMenuPage(activity, "Movies")
        waitUntil { "Laughing Matters" in pageTexts(activity) }
        chooseFilterOption(activity, "Genres", "Comedy")
        chooseFilterOption(activity, "Languages", "French")
        waitUntil { activity.findViewById<View>(R.id.emptyStubLabel).isShown && "Laughing Matters" !in pageTexts(activity) }
    }
}
