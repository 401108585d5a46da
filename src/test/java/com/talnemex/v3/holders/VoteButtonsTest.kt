/*
 * Robolectric tests of voting for a freshly signed-in user, checked against the backend
 * replacement. A like on a movie's details page is stored as "up". On an audio show's details, a
 * first like is stored and switches the button to the on icon, a second like clears the vote to
 * null, and a dislike is then stored as "down".
 */
package com.talnemex.v3.holders

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.audioshowDetails.AudioContentDetailsActivity
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VoteButtonsTest : SignedInTest() {
    @Test
    fun likeIsCountedByServer() {
        val user = signIn()
        val a = openPage(Page.MOVIE_DETAILS, mapOf("id" to "m-long-road"))
        waitUntil { a.findViewById<View>(R.id.voteUp).isShown }
        a.findViewById<View>(R.id.voteUp).performClick()
        waitUntil { server.voteOf(user, "movies", "m-long-road") == "up" }
    }

    @Test
    fun secondLikeTakesItBackAndDislikeIsCounted() {
        val user = signIn()
        val a = launch<AudioContentDetailsActivity>(Intent(app, AudioContentDetailsActivity::class.java).putExtra("id", "a-night-tales"))
        // ?. and == true let the wait go on while voteUp is not yet in the layout.
        waitUntil { a.findViewById<View>(R.id.voteUp)?.isShown == true }
        val voteUp = a.findViewById<ImageView>(R.id.voteUp)
        voteUp.performClick()
        // The drawable check waits until the button itself shows the like, not just the server.
        waitUntil { server.voteOf(user, "audio_shows", "a-night-tales") == "up" && shadowOf(voteUp.drawable).createdFromResId == R.drawable.ic_vote_up_on }
        voteUp.performClick()
        waitUntil { server.voteOf(user, "audio_shows", "a-night-tales") == null }
        a.findViewById<View>(R.id.voteDown).performClick()
        waitUntil { server.voteOf(user, "audio_shows", "a-night-tales") == "down" }
    }
}
