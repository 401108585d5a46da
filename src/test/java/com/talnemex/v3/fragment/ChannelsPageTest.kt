/*
 * Robolectric test that the main screen opened on the TV page lists all five channels the backend
 * replacement serves.
 */
package com.talnemex.v3.fragment

import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class ChannelsPageTest : SignedInTest() {
    @Test
    fun listsServerChannels() {
        val a = openPage(Page.TV)
        waitUntil { shownTexts(a.window.decorView).containsAll(listOf("First Channel", "Cinema One", "Sport Live", "Kids Planet", "Music Box")) }
    }
}
