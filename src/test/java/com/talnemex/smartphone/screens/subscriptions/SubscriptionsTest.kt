package com.talnemex.smartphone.screens.subscriptions

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Assert.assertEquals
import org.junit.Test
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
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { "prod-cinema: cancelled" in server.subscriptionsOf(user) }
        waitUntil { rows(list).none { "Unsubscribe" in shownTexts(it.itemView) } }
        assertEquals(listOf("prod-cinema: cancelled"), server.subscriptionsOf(user))
    }
}
