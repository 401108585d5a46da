/*
 * Signs in, opens the subscriptions list, taps the Cinema product row and launches the details
 * screen from the intent that the tap recorded. Robolectric records a started activity instead of
 * starting it, so each next screen is launched by hand. The test then checks the plan texts, and
 * that choosing a plan with a new card leads to the payment flow's payment-status page.
 */
package com.talnemex.smartphone.screens.productDetails

import androidx.recyclerview.widget.RecyclerView
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import com.talnemex.smartphone.screens.subscriptions.SubscriptionsActivity
import com.talnemex.v3.viewholders.ProductViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductDetailsTest : PaymentTest() {

    @Test
    fun choosePlan() {
        signIn()
        val subscriptions = launch<SubscriptionsActivity>()
        val list = subscriptions.findViewById<RecyclerView>(R.id.list)
        waitUntil { rows(list).any { it is ProductViewHolder && "Cinema" in shownTexts(it.itemView) } }
        // The same condition as the wait above, so first finds the row the wait saw.
        rows(list).first { it is ProductViewHolder && "Cinema" in shownTexts(it.itemView) }.itemView.performClick()
        waitUntil { shadowOf(subscriptions).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded intent, while the peek in the wait only looks
        // at it.
        val details = launch(ProductDetailsActivity::class.java, shadowOf(subscriptions).nextStartedActivity)
        waitUntil { "Cinema, yearly" in shownTexts(details.window.decorView) }
        val texts = shownTexts(details.window.decorView)
        // The assertion message is the whole list of shown texts, so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Cinema, monthly", "\$7.99 / month", "\$79.99")))
        val intent = choose(details, 1, "New card")
        assertEquals(PaymentFlowActivity::class.java.name, intent.component!!.className)
        assertEquals(Page.PAYMENT_STATUS, intent.action)
    }
}
