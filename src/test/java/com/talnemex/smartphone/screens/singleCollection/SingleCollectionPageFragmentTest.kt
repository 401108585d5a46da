/*
 * Checks the Catalog page's filters from the main screen: the Free quick filter, then genre and
 * language picks made in a dialog sheet. Each step clicks a text, then waits until the page's
 * texts contain some titles and lack another, so an update that lands over several looper turns
 * still passes.
 */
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
        click(activity.findViewById(R.id.page_container), "Free")
        waitUntil { pageTexts(activity).let { "The Long Road" in it && "City Lights at Night" !in it } }
    }

    /** A picked genre narrows the collection, a second one widens it, and a picked language narrows it again. */
    @Test
    fun genreAndLanguageNarrowTheCollection() {
        val activity = startMainScreen()
        openMenuPage(activity, "Catalog")
        waitUntil { pageTexts(activity).containsAll(listOf("Genre", "The Long Road", "City Lights at Night")) }
        // The latest dialog's decor view only while that dialog is showing, else null, so a
        // dismissed or cancelled sheet counts as gone.
        val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // Opens the sheet by its chip only when none is showing, so a second genre is picked in
        // the sheet that is still open. It also waits until the option is shown before clicking
        // it.
        val pick = { chip: String, option: String ->
            if (sheet() == null) click(activity.findViewById(R.id.page_container), chip)
            waitUntil { sheet()?.let { option in shownTexts(it) } == true }
            click(sheet()!!, option)
        }
        val shows = { titles: List<String>, hidden: String -> waitUntil { pageTexts(activity).let { it.containsAll(titles) && hidden !in it } } }
        pick("Genre", "Comedy")
        shows(listOf("Laughing Matters"), "City Lights at Night")
        pick("Genre", "Music")
        // Comedy and Music together show titles of both genres: a second pick within Genre widens
        // the set.
        shows(listOf("Laughing Matters", "City Lights at Night"), "The Long Road")
        // Cancelled so that the next pick finds no sheet and opens the Language chip's sheet.
        ShadowDialog.getLatestDialog().cancel()
        waitUntil { sheet() == null }
        pick("Language", "French")
        shows(listOf("City Lights at Night"), "Laughing Matters")
    }
}
