/*
 * Opens a page link and a block link on the main screen, then waits until each shows titles the
 * test server gives that page or block.
 */
package com.talnemex.deeplink

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class PageLinksTest : MainScreenAppTest() {

    @Test
    fun pageAndBlockLinksOpenTheirPages() {
        val page = openLink("talnemex://pages/more")
        waitUntil { pageTexts(page).containsAll(listOf("Audio shows", "Free to watch")) }
        val block = openLink("talnemex://blocks/b-new-movies")
        waitUntil { pageTexts(block).containsAll(listOf("Blue Horizon", "Quiet Harbor")) }
    }
}
