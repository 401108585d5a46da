package com.talnemex.smartphone.promocode

import android.content.Intent
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.talnemex.app.Page
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class PromoCodeTest : PaymentTest() {

    private fun enterCode(code: String): PaymentFlowActivity {
        val activity = Robolectric.buildActivity(PaymentFlowActivity::class.java, Intent(app, PaymentFlowActivity::class.java).setAction(Page.PROMO_CODE)).setup().get()
        val input = activity.findViewById<TextInputLayout>(R.id.promoCode)
        waitUntil { input.isEnabled }
        input.editText!!.setText(code)
        activity.findViewById<View>(R.id.activatePromo).performClick()
        return activity
    }

    @Test
    fun unknownCodeIsRefused() {
        signIn()
        val input = enterCode("NOSUCHCODE").findViewById<TextInputLayout>(R.id.promoCode)
        waitUntil { input.error != null }
        assertEquals("Invalid promo code", input.error.toString())
    }
}
