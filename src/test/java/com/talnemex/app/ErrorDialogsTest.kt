/*
 * Checks that a server minimum client version above the app's leads the FAQ screen to show a
 * dialog with the obsolete-client message.
 */
package com.talnemex.app

import android.widget.TextView
import com.talnemex.test.AppTest
import com.talnemex.v3.activity.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ErrorDialogsTest : AppTest() {

    @Test
    fun obsoleteClientErrorShowsUpdateDialog() {
        server.setMinClientVersion("999")
        try {
            launch<FaqActivity>()
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
            assertEquals(app.getString(com.talnemex.smartphone.R.string.obsolete_client_message), message.text.toString())
        } finally {
            // Clearing the minimum in finally stops later tests from being answered as an obsolete
            // client.
            server.setMinClientVersion(null)
        }
    }
}
