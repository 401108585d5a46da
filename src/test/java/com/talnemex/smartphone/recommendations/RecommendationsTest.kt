/*
 * Watches a movie part way as a signed-in user, then checks that the recommendations page lists
 * the three titles the server recommends.
 */
package com.talnemex.smartphone.recommendations

import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class RecommendationsTest : SignedInTest() {
    @Test
    fun listsWhatServerRecommends() {
        signIn()
        watchPartWay("movies", "m-long-road", 40)
        val a = openPage(Page.USER_RECOMMENDATIONS)
        waitUntil { shownTexts(a.window.decorView).containsAll(listOf("Northern Station", "City Lights at Night", "Blue Horizon")) }
    }
}
