/*
 * Covers subscriptions from two sides. The first test cancels a Cinema subscription through its
 * Unsubscribe button and confirmation dialog, and checks the result both on the mock server and in
 * the list. The second reaches the subscriptions screen from the main screen's drawer menu. Both
 * tests read dialogs and started activities from Robolectric's shadows and rely on waitUntil,
 * which runs the main looper until each state appears.
 */
package com.talnemex.smartphone.screens.subscriptions

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SubscriptionsTest : PaymentTest() {

    @Test
    fun cancelSubscription() {
        val user = signIn()
        subscribe(user, "prod-cinema")
        val activity = launch<SubscriptionsActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitUntil { rows(list).any { "Cinema" in shownTexts(it.itemView) && "Unsubscribe" in shownTexts(it.itemView) } }
        rows(list).first { "Unsubscribe" in shownTexts(it.itemView) }.itemView.findViewById<android.view.View>(R.id.unsubscribe).performClick()
        // The dialog may appear on a later looper turn, so the test waits until it is showing
        // before pressing its positive button.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the server to record the cancellation, then for the list to lose its
        // Unsubscribe button.
        waitUntil { "prod-cinema: cancelled" in server.subscriptionsOf(user) }
        waitUntil { rows(list).none { "Unsubscribe" in shownTexts(it.itemView) } }
        // An exact list, so any other subscription entry for the user also fails the test.
        assertEquals(listOf("prod-cinema: cancelled"), server.subscriptionsOf(user))
    }

    /** The drawer's "Subscriptions" (the server's "subscribe" page) opens the products to subscribe to. */
    @Test
    fun menuOpensTheProducts() {
        signIn()
        // Started with the package's launch intent, as a launcher would start it.
        val main = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // false skips the animation, so the drawer is open at once.
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        val menu = main.findViewById<android.view.View>(R.id.menu_fragment).findViewById<RecyclerView>(R.id.list)
        // The RecyclerView binds only rows in view. Each position is scrolled to, and the nested
        // waitUntil { true } runs the looper once so that the row is bound before findText looks
        // in it.
        waitUntil { (0 until (menu.adapter?.itemCount ?: 0)).any { menu.scrollToPosition(it); waitUntil { true }; findText(menu, "Subscriptions") != null } }
        clickText(menu, "Subscriptions")
        var next: android.content.Intent? = null
        // nextStartedActivity consumes the intent, so the first non-null one is kept in next.
        waitUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(SubscriptionsActivity::class.java.name, next!!.component!!.className)
        val activity = launch(SubscriptionsActivity::class.java, next!!)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitUntil { rows(list).flatMap { shownTexts(it.itemView) }.containsAll(listOf("Available subscriptions", "Basic TV", "Cinema")) }
    }
}
