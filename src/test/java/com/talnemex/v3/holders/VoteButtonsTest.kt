package com.talnemex.v3.holders

import android.view.View
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class VoteButtonsTest : SignedInTest() {
    @Test
    fun likeIsCountedByServer() {
        val user = signIn()
        val a = openPage(Page.MOVIE_DETAILS, mapOf("id" to "m-long-road"))
        waitUntil { a.findViewById<View>(R.id.voteUp).isShown }
        a.findViewById<View>(R.id.voteUp).performClick()
        waitUntil { server.voteOf(user, "movies", "m-long-road") == "up" }
    }
}
