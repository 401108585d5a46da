package com.talnemex.v3.view

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import com.talnemex.tv5.R
import com.talnemex.widgets.MaterialSearchView
import org.junit.Test

class SearchTest : AppTest() {

    private lateinit var activity: MainScreenActivity
    private val page get() = activity.findViewById<View>(R.id.page_container)

    /** Opens search from the toolbar's menu item, types [query] and returns the search field. */
    private fun type(query: String): EditText {
        activity = launch()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_search, 0)
        val searchView = activity.findViewById<MaterialSearchView>(R.id.searchView)
        val field = (0 until searchView.childCount).map(searchView::getChildAt).filterIsInstance<EditText>().single()
        field.setText(query)
        return field
    }

    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun searchShowsSuggestionsAndResults() {
        val field = type("harbor")
        waitUntil { "Quiet Harbor" in shownTexts(activity.findViewById(R.id.searchResult)) }

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { findText(page, "Quiet Harbor") != null }
    }

    @Test
    fun noMatchShowsEmptyState() {
        type("zzqx${System.nanoTime()}").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { activity.getString(R.string.nothing_found) in shownTexts(page) }
    }
}
