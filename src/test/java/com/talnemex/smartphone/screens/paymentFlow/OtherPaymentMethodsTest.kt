/*
 * Covers the payment methods that aren't a card in the app. Online payment posts the server's card
 * form and activates the plan. Cash leaves an order number in the web view's URL and no
 * subscription yet. A Google Play purchase handed to billing but never finished leaves the user
 * unsubscribed. Each test signs in a user and ends by checking the server's subscription list.
 */
package com.talnemex.smartphone.screens.paymentFlow

import android.os.Looper
import android.view.View
import com.android.billingclient.api.TestBilling
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.subscriptions.SubscriptionsActivity
import com.talnemex.utils.StringPreference
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OtherPaymentMethodsTest : PaymentTest() {

    @Test
    fun payOnline() {
        val user = signIn()
        val intent = choose(openProduct("prod-basic"), 0, "Online payment")
        assertEquals(Page.PAYMENT_EXTERNAL_URL, intent.action)
        val payment = launch(PaymentFlowActivity::class.java, intent)
        waitUntil { "Basic TV, monthly" in shownTexts(payment.window.decorView) }
        // The answer page must post the success event, and the server must then list the basic
        // plan as active.
        assertEquals("transaction-success", postCardForm(payment, server.testCardNumber()))
        assertEquals(listOf("prod-basic: active"), server.subscriptionsOf(user))
    }

    @Test
    fun cashShowsOrderNumberAndWaitsForMoney() {
        val user = signIn()
        val intent = choose(openProduct("prod-basic"), 0, "Cash")
        assertEquals(Page.PAYMENT_REDIRECT_URL, intent.action)
        val payment = launch(PaymentFlowActivity::class.java, intent)
        waitUntil { webUrl(payment)?.startsWith("${server.baseUrl()}/docs/cash#") == true }
        assertTrue(payment.findViewById<View>(R.id.webView).isShown)
        // The order number is the URL fragment after '#', so a URL ending in /docs/cash#A1 gives
        // A1. That number must appear in the payments the server lists.
        val order = webUrl(payment)!!.substringAfter('#')
        assertTrue(call("GET", "/v1/payments"), "\"order_number\":\"$order\"" in call("GET", "/v1/payments"))
        assertEquals(emptyList<String>(), server.subscriptionsOf(user))
    }

    @Test
    fun inAppPurchaseStaysUnpaid() {
        // Play billing answers here and knows the plan's sku; its purchase screen can't be shown, so the user closes it.
        TestBilling.setAvailable(true)
        TestBilling.addSkuDetails("basic_monthly", "subs", "Basic TV")
        try {
            val user = signIn()
            // The products screen connects to billing, which then checks the new user's Play purchases.
            launch<SubscriptionsActivity>()
            waitUntil { InAppBilling.isBillingAvailable() && StringPreference("last_user_with_checked_inapp").value.isNotEmpty() }
            // The flows the app has handed to Play and waits on.
            val pending = (InAppBilling::class.java.getDeclaredField("pendingPurchases").apply { isAccessible = true }.get(InAppBilling) as MutableMap<*, *>).apply { clear() }
            pick(openProduct("prod-basic"), 0, "Google Play")
            waitUntil { "basic_monthly" in pending }
            // Idles the main looper for two seconds, so any late result of the abandoned purchase
            // would reach the server before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(emptyList<String>(), server.subscriptionsOf(user))
        } finally {
            TestBilling.reset()
        }
    }
}
