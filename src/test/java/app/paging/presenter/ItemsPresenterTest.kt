/*
 * Checks paging of search results: once the first chunk of events found for "News" has loaded,
 * scrolling to its last item makes the list grow.
 */
package app.paging.presenter

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import com.talnemex.v3.navigation.RouterImpl
import org.junit.Test

class ItemsPresenterTest : MainScreenAppTest() {

    @Test
    fun scrollingToTheEndLoadsTheNextChunk() {
        val activity = startMainScreen()
        RouterImpl(activity).showEventsSearchResult("News", null, null)
        waitUntil { pageTexts(activity).any { it.startsWith("First Channel") } }
        val list = pageList(activity)
        val firstChunk = list.adapter!!.itemCount
        // Scrolling to the last loaded position asks for the next chunk; the item count rises only
        // when that chunk arrives.
        list.scrollToPosition(firstChunk - 1)
        waitUntil { list.adapter!!.itemCount > firstChunk }
    }
}
