/*
 * Robolectric test that the More menu page shows its subpage titles together with texts from the
 * first subpage's blocks.
 */
package com.talnemex.v3.fragment

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class NavigationPageFragmentTest : MainScreenAppTest() {

    @Test
    fun sectionPageShowsItsSubpagesAndTheFirstOnesBlocks() {
        val activity = startMainScreen()
        openMenuPage(activity, "More")
        waitUntil { pageTexts(activity).containsAll(listOf("Audio shows", "Free to watch", "Help", "Radio", "Night Tales")) }
    }
}
