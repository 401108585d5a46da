/*
 * Robolectric tests of search on the main screen. Each test launches the activity, opens the
 * search view from the toolbar item and types into its one EditText. Live suggestions show in the
 * searchResult view, while a search editor action fills the page container, where a result can be
 * tapped. One test runs with SearchableFromManifest shadowing SearchManager, so that submitted
 * queries come back as recent suggestions.
 */
package com.talnemex.v3.view

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.AttributeSet
import android.util.Xml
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xmlpull.v1.XmlPullParser

class SearchTest : AppTest() {

    /**
     * Set by type(), so page and the waits refer to the activity launched last.
     */
    private lateinit var activity: MainScreenActivity
    /**
     * A getter, so each read finds page_container in the current activity.
     */
    private val page get() = activity.findViewById<View>(R.id.page_container)

    /** Opens search from the toolbar's menu item, types [query] and returns the search field. */
    private fun type(query: String): EditText {
        // Each call launches a new main screen; in submittedQueryIsSuggestedAsRecent, the second
        // call replaces the first activity in this field.
        activity = launch()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_search, 0)
        val searchView = activity.findViewById<MaterialSearchView>(R.id.searchView)
        // single() throws unless the search view has exactly one direct EditText child.
        val field = (0 until searchView.childCount).map(searchView::getChildAt).filterIsInstance<EditText>().single()
        field.setText(query)
        return field
    }

    /**
     * Matches only a shown TextView whose text equals text exactly, searching depth first; the
     * lazy sequence stops at the first match.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun searchShowsSuggestionsAndResults() {
        val field = type("harbor")
        waitUntil { "Quiet Harbor" in shownTexts(activity.findViewById(R.id.searchResult)) }

        // The search action moves from suggestions to results in the page container.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { findText(page, "Quiet Harbor") != null }
    }

    @Test
    fun tappingAResultOpensIt() {
        type("harbor").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { findText(page, "Quiet Harbor") != null }
        var view = findText(page, "Quiet Harbor")
        // Climbs to the nearest ancestor with a click listener, since the title's TextView may
        // have none itself; !! below fails if no ancestor has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        waitUntil { shownTexts(activity.window.decorView).any { it.startsWith("A detective returns to her home town") } }
    }

    @Test
    @Config(shadows = [SearchableFromManifest::class])
    fun submittedQueryIsSuggestedAsRecent() {
        type("harbor").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // SearchRecentSuggestions saves on a worker thread.
        waitUntil { app.contentResolver.query(Uri.parse("content://${app.packageName}/suggestions"), null, null, null, null)!!.use { it.count } > 0 }
        // A prefix of the stored query, so both the recent entry "harbor" and the title show.
        type("harb")
        waitUntil { shownTexts(activity.findViewById(R.id.searchResult)).containsAll(listOf("harbor", "Quiet Harbor")) }
    }

    @Test
    fun noMatchShowsEmptyState() {
        // The nanoTime suffix makes the query unlikely to match any title.
        type("zzqx${System.nanoTime()}").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { activity.getString(R.string.nothing_found) in shownTexts(page) }
    }
}

/** The platform's SearchManager reads the activity's searchable meta-data from the manifest; Robolectric's gives none. */
@Implements(SearchManager::class)
class SearchableFromManifest {
    @Implementation
    fun getSearchableInfo(component: ComponentName): SearchableInfo? {
        val context = RuntimeEnvironment.getApplication()
        // Reads the XML resource id under android.app.searchable from the activity's meta-data; no
        // meta-data returns null.
        val res = context.packageManager.getActivityInfo(component, PackageManager.GET_META_DATA).metaData?.getInt("android.app.searchable") ?: return null
        val xml = context.resources.getXml(res)
        // Moves the parser to the first start tag, the root element, before its attributes are
        // read as an AttributeSet.
        while (xml.next() != XmlPullParser.START_TAG) Unit
        // SearchableInfo's constructor taking a context, attributes and component is reached by
        // reflection and made accessible before it is called.
        return SearchableInfo::class.java.getDeclaredConstructor(Context::class.java, AttributeSet::class.java, ComponentName::class.java)
            .apply { isAccessible = true }.newInstance(context, Xml.asAttributeSet(xml), component)
    }
}
