/*
 * Starts the main screen and checks that the drawer menu shows Home, TV guide, Movies, Series and
 * City Cup.
 */
package com.talnemex.smartphone.screens.main

import org.junit.Test

class MainScreenTest : MainScreenAppTest() {

    @Test
    fun startShowsMenuAndFirstPage() {
        val activity = startMainScreen()
        val menu = openMenu(activity)
        waitUntil { shownTexts(menu).containsAll(listOf("Home", "TV guide", "Movies", "Series", "City Cup")) }
    }
}
