/*
 * Watches a movie part way as a signed-in user, then removes it from the continue-watching page.
 * Edit mode and delete are run through the page's own toolbar menu. The test requires that the
 * server's progress for the user becomes empty and that the title leaves the screen.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class ContinueWatchingTest : SignedInTest() {
    @Test
    fun partWatchedMovieIsListedAndDeleted() {
        val user = signIn()
        watchPartWay("movies", "m-long-road", 40)
        val a = openPage(Page.CONTINUE_WATCHING)
        val root = a.window.decorView
        waitUntil { "The Long Road" in shownTexts(root) }
        // The edit and delete items live on the toolbar of the fragment in page_container.
        val page = a.supportFragmentManager.findFragmentById(R.id.page_container)!!.requireView()
        val menu = page.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction returns false when no item with this id handles it.
        check(menu.performIdentifierAction(R.id.menu_go_to_edit_mode, 0)) { "no edit item" }
        waitUntil { page.findViewById<View>(R.id.deleteMark).isShown }
        clickText(root, "The Long Road")
        // Delete is only shown once an entry is selected.
        waitUntil { menu.findItem(R.id.menu_delete).isVisible }
        check(menu.performIdentifierAction(R.id.menu_delete, 0)) { "no delete item" }
        waitUntil { server.progressOf(user).isEmpty() }
        waitUntil { "The Long Road" !in shownTexts(root) }
    }
}
