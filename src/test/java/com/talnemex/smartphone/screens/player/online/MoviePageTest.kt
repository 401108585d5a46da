/*
 * Both tests open the details page of the same movie through `openPage`. One test likes and
 * bookmarks the movie, then finishes the activity and expects a new page to show both again. It
 * reads the like from the drawable's source resource, which Robolectric's shadow records. The
 * other test sets up downloads on Wi-Fi in HD and starts the movie's download. It then waits for
 * the stored file and for the page's completed state, and finds the movie listed on the downloads
 * screen.
 */
package com.talnemex.smartphone.screens.player.online

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isStored
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity
import com.talnemex.v3.entities.SignedInTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The movie page (the details under the player): the user's own vote and bookmark, and downloading the movie. */
class MoviePageTest : SignedInTest() {


    private fun moviePage() = openPage(Page.MOVIE_DETAILS, mapOf("id" to "m-long-road"))

    /**
     * Liked means the vote button was drawn from the "on" icon; bookmarked means only the remove
     * button shows.
     */
    private fun likedAndBookmarked(a: Activity) =
        shadowOf(a.findViewById<ImageView>(R.id.voteUp).drawable).createdFromResId == R.drawable.ic_vote_up_on &&
            a.findViewById<View>(R.id.removeBookmark).isShown && !a.findViewById<View>(R.id.addBookmark).isShown

    @Test
    fun likeAndBookmarkShownAfterReopening() {
        signIn()
        val a = moviePage()
        // Add being shown means the page has loaded and the movie is not yet bookmarked.
        waitUntil { a.findViewById<View>(R.id.addBookmark).isShown }
        a.findViewById<View>(R.id.voteUp).performClick()
        a.findViewById<View>(R.id.addBookmark).performClick()
        waitUntil { likedAndBookmarked(a) }
        // Finishing the activity means the second page has to show the like and bookmark itself.
        a.finish()
        val again = moviePage()
        waitUntil { likedAndBookmarked(again) }
    }

    @Test
    fun downloadedMovieListedUnderDownloads() {
        freshDownloads()
        setNetwork(ConnectivityManager.TYPE_WIFI)
        // Waits until Wi-Fi is reported as on before the download starts.
        waitUntil { isOn(ConnectivityManager.TYPE_WIFI) }
        // HD is the quality the downloads list is expected to name below.
        DownloadQualityPreference.value = DownloadQuality.HD
        signIn()
        val a = moviePage()
        waitUntil { a.findViewById<View>(R.id.downloadAvailable).isShown }
        a.findViewById<View>(R.id.downloadAvailable).performClick()
        // Storing the download gets a longer wait than the other steps.
        waitUntil(60_000) { isStored("m-long-road") }
        // The page's own button must also move to its completed state.
        waitUntil { a.findViewById<View>(R.id.downloadCompleted).isShown }
        val list = launch<DownloadsScreenActivity>()
        waitUntil { "The Long Road" in shownTexts(list.window.decorView) }
        // It is listed in the quality it was downloaded in.
        assertTrue(shownTexts(list.window.decorView).any { " · HD · " in it })
    }
}
