package com.talnemex.v3.fragment

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class NewsDetailsFragmentTest : MainScreenAppTest() {

    /** A news item with no video, tapped in the home page's News block, opens as its text. */
    @Test
    fun newsFromTheHomePageOpensItsText() {
        val activity = startMainScreen()
        val list = pageList(activity)
        val title = "New: download films to watch offline"
        waitUntil { (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); waitUntil { true }; title in shownTexts(list) } }
        click(list, title)
        waitUntil { pageTexts(activity).any { it.trim() == "Films and episodes can now be downloaded to watch without a connection." } }
    }
}
