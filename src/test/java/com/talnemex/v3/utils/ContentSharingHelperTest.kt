/*
 * Robolectric test of sharing a movie from its details page. It finds the visible menu item titled
 * with the settings string in any shown toolbar and invokes it; if a dialog appears, it clicks the
 * dialog's share entry. The next started activity must be a chooser whose wrapped intent's text
 * holds the movie's name and "the-long-road".
 */
package com.talnemex.v3.utils

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ContentSharingHelperTest : SignedInTest() {

    /**
     * All toolbars in the tree, depth first, shown or not; the caller filters on isShown.
     */
    private fun toolbars(v: View): List<Toolbar> = when (v) {
        is Toolbar -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { toolbars(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun sharesMovieWithItsNameAndLink() {
        val a = openPage(Page.MOVIE_DETAILS, mapOf("id" to "m-long-road"))
        val root = a.window.decorView
        waitUntil { "Director: Laura Finch" in shownTexts(root) }
        val options = toolbars(root).filter { it.isShown }.flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .first { it.isVisible && it.title == a.getString(com.talnemex.smartphone.R.string.settings) }
        // Drains activities already started, so the next one seen is the one the share opens.
        while (shadowOf(app).nextStartedActivity != null) Unit
        (options as MenuItemImpl).invoke()
        // The item either starts the chooser at once or shows a dialog first; either ends the
        // wait.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { clickText(it.window!!.decorView, a.getString(com.talnemex.smartphone.R.string.menu_share)) }
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        // Kotlin's assert runs only when JVM assertions are enabled.
        assert(chooser.action == Intent.ACTION_CHOOSER) { chooser }
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assert("The Long Road" in text && "the-long-road" in text) { text }
    }
}
