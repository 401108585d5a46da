/*
 * Robolectric test of a movie bookmark. On the movie's stub details screen, the add button stores
 * the movie in the user's favorites on the backend replacement and then hides itself. The
 * favorites page lists the movie. The remove button on the same details screen then clears the
 * server's list and the page's row.
 */
package com.talnemex.v3.fragment

import android.content.Intent
import android.view.View
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.movieDetailsStub.MovieDetailsStubActivity
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class FavoriteMoviesTest : SignedInTest() {
    @Test
    fun addedMovieIsListedAndRemovedOne() {
        val user = signIn()
        val details = launch<MovieDetailsStubActivity>(Intent(app, MovieDetailsStubActivity::class.java).putExtra("id", "m-city-lights"))
        waitUntil { "Director: Anne Moreau" in shownTexts(details.window.decorView) }
        details.findViewById<View>(R.id.addBookmark).performClick()
        waitUntil { server.favoritesOf(user, "movies") == listOf("m-city-lights") }
        waitUntil { !details.findViewById<View>(R.id.addBookmark).isShown }

        val page = openPage(Page.FAVORITE_MOVIES)
        waitUntil { "City Lights at Night" in shownTexts(page.window.decorView) }

        details.findViewById<View>(R.id.removeBookmark).performClick()
        waitUntil { server.favoritesOf(user, "movies").isEmpty() }
        // The favorites page, still open, must drop the movie without being reopened.
        waitUntil { "City Lights at Night" !in shownTexts(page.window.decorView) }
    }
}
