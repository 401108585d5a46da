/*
 * Runs promo codes through the payment flow against the test server. enterCode opens the flow on
 * its promo-code page, waits until the field accepts input, types the code and presses activate. A
 * known code shows its products, and buying one with the promo code as payment makes the
 * subscription active on the server. An unknown code puts an error on the field.
 */
package com.talnemex.smartphone.promocode

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Assert.assertEquals
import org.junit.Test

class PromoCodeTest : PaymentTest() {

    private fun enterCode(code: String): PaymentFlowActivity {
        // The action Page.PROMO_CODE opens the flow straight at the promo-code page.
        val activity = launch(PaymentFlowActivity::class.java, Intent(app, PaymentFlowActivity::class.java).setAction(Page.PROMO_CODE))
        val input = activity.findViewById<TextInputLayout>(R.id.promoCode)
        // Typing before the field is enabled would be lost, so the test waits for it.
        waitUntil { input.isEnabled }
        input.editText!!.setText(code)
        activity.findViewById<View>(R.id.activatePromo).performClick()
        return activity
    }

    @Test
    fun knownCodeUnlocksItsProducts() {
        val user = signIn()
        // The payment screen shows the code's products, then the chosen product, in place.
        val activity = enterCode("FREEMONTH")
        // The lambda searches again on each call, since the product rows are bound after the code
        // is checked and the list may be replaced.
        val cinema = { activity.findViewById<RecyclerView>(R.id.productsList)?.let { list -> rows(list).firstOrNull { "Cinema" in shownTexts(it.itemView) } } }
        waitUntil { cinema() != null }
        cinema()!!.itemView.performClick()
        waitUntil { activity.findViewById<View>(R.id.list) != null }
        pick(activity, 0, "Promo code")
        // The purchase is confirmed on the server's record for the user, not on the screen.
        waitUntil { "prod-cinema: active" in server.subscriptionsOf(user) }
    }

    @Test
    fun unknownCodeIsRefused() {
        signIn()
        val input = enterCode("NOSUCHCODE").findViewById<TextInputLayout>(R.id.promoCode)
        waitUntil { input.error != null }
        // The field's error carries the refusal text.
        assertEquals("Invalid promo code", input.error.toString())
    }
}
