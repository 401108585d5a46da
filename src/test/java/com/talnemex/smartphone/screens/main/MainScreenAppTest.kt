package com.talnemex.smartphone.screens.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the tests of the main screen's pages share: the start, the drawer menu, links, clicks on shown texts. */
abstract class MainScreenAppTest : AppTest() {

    /** The main screen as the launcher starts it, once its first page shows. */
    protected fun startMainScreen(): MainScreenActivity {
        val activity = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The first start in a test run also waits for the backend replacement and the app's first requests.
        waitUntil(30_000) { "On air now" in pageTexts(activity) }
        return activity
    }

    protected fun pageTexts(activity: Activity): List<String> = shownTexts(activity.findViewById(R.id.page_container))

    /** Opens the drawer menu (as a swipe from the start edge does). */
    protected fun openMenu(activity: MainScreenActivity): View {
        activity.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        return activity.findViewById(R.id.menu_fragment)
    }

    /** Opens the drawer menu, scrolls it (a signed-in user's header pushes items down) and picks the page named [name]. */
    protected fun openMenuPage(activity: MainScreenActivity, name: String) {
        val menu = openMenu(activity)
        val list = menu.findViewById<RecyclerView>(R.id.list)
        waitUntil { (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); waitUntil { true }; name in shownTexts(menu) } }
        click(menu, name)
    }

    /** Opens [url] as a link from another app would: its start activity handles it and finishes; returns the screen it starts. */
    protected fun openLink(url: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val start = launch(Class.forName(name).asSubclass(Activity::class.java), intent)
        waitUntil { start.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        return launch(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
    }

    /** Clicks the view that takes clicks around the shown text [text] under [root]. */
    protected fun click(root: View, text: String) {
        var view: View? = findText(root, text) ?: error("\"$text\" is not shown")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun findText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView -> root.takeIf { it.text?.toString() == text }
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Picks [filter] from the toolbar's filter menu, checks [option] in its dialog and confirms. */
    protected fun chooseFilterOption(activity: Activity, filter: String, option: String) {
        val toolbar = toolbars(activity.window.decorView).first { it.menu.findItem(R.id.filter) != null }
        val item = { (0 until toolbar.menu.findItem(R.id.filter).subMenu!!.size()).map { toolbar.menu.findItem(R.id.filter).subMenu!!.getItem(it) }
            .firstOrNull { it.title == filter && it.isVisible } }
        waitUntil { item() != null }
        (item() as MenuItemImpl).invoke()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The page's outermost shown list. */
    protected fun pageList(activity: Activity): RecyclerView = lists(activity.findViewById(R.id.page_container)).first()

    private fun lists(root: View): List<RecyclerView> = when {
        !root.isShown -> emptyList()
        root is RecyclerView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { lists(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Scrolls [list] through all its items until the texts shown on the way include [texts]. */
    protected fun scrollUntilShown(list: RecyclerView, texts: List<String>) {
        val seen = mutableSetOf<String>()
        waitUntil {
            (0 until list.adapter!!.itemCount).forEach { list.scrollToPosition(it); waitUntil { true }; seen += shownTexts(list) }
            seen.containsAll(texts)
        }
    }

    private fun toolbars(root: View): List<Toolbar> = when (root) {
        is Toolbar -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { toolbars(root.getChildAt(it)) }
        else -> emptyList()
    }
}
