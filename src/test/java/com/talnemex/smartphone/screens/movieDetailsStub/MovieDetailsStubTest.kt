/*
 * Opens the movie details stub for one movie id, then checks the toolbar title and the director,
 * cast and year-and-country lines.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class MovieDetailsStubTest : AppTest() {
    @Test
    fun showsMovieDetails() {
        val a = launch<MovieDetailsStubActivity>(Intent(app, MovieDetailsStubActivity::class.java).putExtra("id", "m-long-road"))
        val root = a.window.decorView
        // The director line shows only once the details have loaded, so the title and the other
        // lines are read after it.
        waitUntil { "Director: Laura Finch" in shownTexts(root) }
        assertEquals("The Long Road", a.findViewById<Toolbar>(R.id.toolbarNoActionBar).title)
        val texts = shownTexts(root)
        assert("Cast: Mark Hale, Peter Lane" in texts && "2019, United States" in texts) { texts }
    }
}
