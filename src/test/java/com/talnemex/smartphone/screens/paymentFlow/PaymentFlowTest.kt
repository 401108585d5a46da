/*
 * Tests card payments from a product's details screen. A new card activates the plan and is
 * reported to analytics. A declined card shows the error layout and grants nothing. A saved card
 * pays after a confirm dialog. A set PIN must be entered before the payment screen starts. Opening
 * the product, picking the plan and method, and posting the server's card form are shared steps
 * from PaymentTest.
 */
package com.talnemex.smartphone.screens.paymentFlow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.entities.SecurityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PaymentFlowTest : PaymentTest() {

    @Test
    fun payWithNewCard() {
        val user = signIn()
        // A copy-on-write list lets the receiver add intents while the waits read the list, with
        // no lock.
        val reported = java.util.concurrent.CopyOnWriteArrayList<Intent>()
        TvBroadcastManager.getInstance().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { reported += intent }
        }, IntentFilter("if_analytics_ecommerce_v4"))
        val intent = choose(openProduct("prod-cinema"), 0, "New card")
        assertEquals(Page.PAYMENT_STATUS, intent.action)
        val payment = launch(PaymentFlowActivity::class.java, intent)
        submitCard(payment, server.testCardNumber())
        waitUntil { payment.findViewById<View>(R.id.completeLayout).isShown }
        assertEquals(listOf("prod-cinema: active"), server.subscriptionsOf(user))
        waitUntil { payment.isFinishing }
        // The app sees the payment settle and reports it to analytics.
        waitUntil { reported.any { it.getStringExtra("sku") == "plan-cinema-month" } }
    }

    @Test
    fun declinedCardGivesNoAccess() {
        val user = signIn()
        val payment = launch(PaymentFlowActivity::class.java, choose(openProduct("prod-cinema"), 0, "New card"))
        // A number other than the server's test card, sent through the same card form; the server
        // is expected to decline it.
        submitCard(payment, "4000000000000002")
        waitUntil { payment.findViewById<View>(R.id.errorLayout).isShown }
        assertTrue(shownTexts(payment.window.decorView).toString(), "Error" in shownTexts(payment.window.decorView))
        assertEquals(emptyList<String>(), server.subscriptionsOf(user))
    }

    @Test
    fun payWithSavedCard() {
        val user = signIn()
        // The first payment saves the test card, and the next product's method list then offers
        // it.
        subscribe(user, "prod-cinema")
        // A one-plan product lists the card saved by the first payment; paying with it asks to confirm the price.
        val details = openProduct("prod-sport")
        pick(details, 0, "Card •••• 4242")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { "prod-sport: active" in server.subscriptionsOf(user) }
    }

    @Test
    fun pinIsAskedBeforePurchase() {
        signIn()
        var done = false
        // Creating the PIN is asynchronous, so the test waits for it to succeed and rethrows any
        // error.
        SecurityManager.createPin("1234").subscribe({ done = true }, { throw it })
        waitUntil { done }
        val details = openProduct("prod-cinema")
        pick(details, 0, "New card")
        val dialog = { details.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as? PinInputDialog }
        waitUntil { dialog()?.pinCodeLayout?.isShown == true }
        // Each character of the PIN picks its digit key by value and clicks it in the dialog's
        // layout; for example, '7' - '0' = 7 selects num7.
        val enter = { pin: String -> pin.forEach { d -> dialog()!!.pinCodeLayout!!.findViewById<View>(digits[d - '0']).performClick() } }
        enter("0000")
        waitUntil { "Wrong PIN code" in shownTexts(dialog()!!.pinCodeLayout!!) }
        // A wrong PIN must not start the payment screen.
        assertNull(shadowOf(details).nextStartedActivity)
        enter("1234")
        waitUntil { shadowOf(details).peekNextStartedActivity() != null }
        assertEquals(Page.PAYMENT_STATUS, shadowOf(details).nextStartedActivity.action)
        // Clears the accepted PIN from the validity cache, so a later test is asked for it again.
        PinValidityCache.invalidate()
    }

    private val digits = listOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)
}
