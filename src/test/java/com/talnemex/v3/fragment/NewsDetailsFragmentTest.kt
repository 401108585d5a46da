package com.talnemex.v3.fragment

import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test

class NewsDetailsFragmentTest : MainScreenAppTest() {

    @Test
    fun newsFromTheHomePageOpensItsDetails() {
        val activity = startMainScreen()
        val list = pageList(activity)
        waitUntil { (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); waitUntil { true }; "City Cup final date set" in shownTexts(list) } }
        click(list, "City Cup final date set")
        waitUntil { pageTexts(activity).let { "City Cup final date set" in it && "On air now" !in it } }
    }
}
