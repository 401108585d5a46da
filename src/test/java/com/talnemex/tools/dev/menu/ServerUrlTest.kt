/*
 * Points the app at a new server through the developer menu and checks that later requests go
 * there. The test clicks the "Server URL" row, types the mock server's address into the dialog and
 * confirms it. It then opens the FAQ and reads which host served its request. The finally block
 * resets ApiServerUrl even when an assertion fails.
 */
package com.talnemex.tools.dev.menu

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.net.cache.ApiServerUrl
import com.talnemex.rosing.mockserver.MockServerImpl
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import com.talnemex.v3.activity.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ServerUrlTest : AppTest() {

    @Test
    fun changedServerUrlMovesRequests() {
        val menu = launch<DevMenuActivity>()
        try {
            val list = menu.findViewById<RecyclerView>(R.id.list)
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Server URL" in shownTexts(it) }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.edit_text)!!.setText("http://localhost:${MockServerImpl.PORT}/")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs the work that the OK click posted before the FAQ starts.
            shadowOf(Looper.getMainLooper()).idle()

            val faq = launch<FaqActivity>()
            waitUntil { "How do I create an account?" in shownTexts(faq.window.decorView) }
            // The FAQ request must have reached localhost on the mock server's port, which is the
            // URL typed in the dialog.
            assertEquals("localhost:${MockServerImpl.PORT}", server.hostOf("v1/faq/questions"))
        } finally {
            // The URL set through the dialog is reset here, and the looper is idled so the reset's
            // posted work runs before the next test.
            ApiServerUrl.getInstance().reset()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
