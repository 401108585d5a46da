package com.talnemex.smartphone.screens.channelDetailsStub

import android.content.Intent
import android.view.View
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class ChannelDetailsStubTest : SignedInTest() {
    @Test
    fun showsChannelAndAddsItToFavourites() {
        val user = signIn()
        val a = launch<ChannelDetailsStubActivity>(Intent(app, ChannelDetailsStubActivity::class.java).putExtra("id", "ch-kids"))
        waitUntil { "Cartoons and shows for children." in shownTexts(a.window.decorView) }
        a.findViewById<View>(R.id.addToFavorites).performClick()
        waitUntil { server.favoritesOf(user, "channels") == listOf("ch-kids") }
        val page = openPage(Page.FAVORITE_CHANNELS)
        waitUntil { "Kids Planet" in shownTexts(page.window.decorView) }
    }
}
