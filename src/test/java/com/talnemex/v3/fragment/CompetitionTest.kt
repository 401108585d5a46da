/*
 * Robolectric test of a competition's matches and tables pages, each opened with the extras it
 * reads. Shown texts are joined with commas, so a match row reads "Lions, 2, :, 1, Eagles" only
 * when its views come in that order.
 */
package com.talnemex.v3.fragment

import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class CompetitionTest : SignedInTest() {
    @Test
    fun showsMatchesAndTable() {
        val matches = openPage(Page.COMPETITION_MATCHES, mapOf("id" to "comp-city-cup"))
        waitUntil { "Lions, 2, :, 1, Eagles" in shownTexts(matches.window.decorView).joinToString() }
        val table = openPage(Page.COMPETITION_TABLES, mapOf("competition_id" to "comp-city-cup", "stage_id" to "st-groups"))
        waitUntil { "Group A, Lions, 1, 1, 0, 0, 3, Wolves" in shownTexts(table.window.decorView).joinToString() }
    }
}
