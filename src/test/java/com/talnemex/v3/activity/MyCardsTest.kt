/*
 * Subscribes a signed-in user so that a card is saved, then opens My Cards. The test waits for the
 * card's row, deletes it through the confirmation dialog and waits for the empty-state stub.
 */
package com.talnemex.v3.activity

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MyCardsTest : PaymentTest() {

    @Test
    fun savedCardIsListedAndDeleted() {
        val user = signIn()
        subscribe(user, "prod-cinema")
        val activity = launch<MyCardsActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitUntil { rows(list).any { "Card •••• 4242" in shownTexts(it.itemView) } }
        // single throws unless exactly one card row is listed.
        rows(list).single().itemView.findViewById<View>(R.id.delete).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.findViewById<View>(R.id.noCardsStub).isShown }
    }
}
