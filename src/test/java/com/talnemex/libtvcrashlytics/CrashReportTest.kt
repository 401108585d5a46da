package com.talnemex.libtvcrashlytics

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.talnemex.push.fcm.MessagingService
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CrashReportTest : AppTest() {

    /** A push that opens a link, on a device with no browser: the app catches the error and reports it. */
    @Test
    fun caughtErrorReachesCrashlytics() {
        shadowOf(app).checkActivities(true)
        Robolectric.setupService(MessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm")
            .addData("message", "Read more").addData("action", """{"type": "browser", "link": "https://example.com/news"}""").build())
        val open = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single().contentIntent
        launch(MainScreenActivity::class.java, shadowOf(open).savedIntent)

        // Crashlytics keeps the non-fatal event in its open session's files until it sends them.
        waitUntil { app.filesDir.walk().any { it.isFile && it.name.startsWith("event") && "ActivityNotFoundException" in it.readText() } }
    }
}
