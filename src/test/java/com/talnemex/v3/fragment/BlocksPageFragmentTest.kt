/*
 * Robolectric test that the home page's list, scrolled as far as needed, shows each named block
 * title and item the backend replacement serves.
 */
package com.talnemex.v3.fragment

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class BlocksPageFragmentTest : MainScreenAppTest() {

    @Test
    fun homePageShowsTheServedBlocks() {
        val activity = startMainScreen()
        scrollUntilShown(pageList(activity),
            listOf("Cinema subscription", "On air now", "New movies", "Blue Horizon", "Series", "Northern Station", "News"))
    }
}
