/*
 * Feeds one push message straight into MessagingService and follows it through to a screen. The
 * message becomes a notification whose text is checked. Its content intent must open
 * MainScreenActivity, and launching that activity with the intent must go on to start the About
 * screen named by the message's deeplink action.
 */
package com.talnemex.push.fcm

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.talnemex.smartphone.screens.about.AboutScreenActivity
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagingServiceTest : AppTest() {

    @Test
    fun pushShowsNotificationWhoseActionOpensThePage() {
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("message", "See what is new")
            .addData("action", """{"type": "deeplink", "link": "talnemex://about"}""").build())

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("See what is new", shadowOf(notifications.single()).contentText)
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val open = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(MainScreenActivity::class.java.name, open.component?.className)

        launch(MainScreenActivity::class.java, open)
        // peekNextStartedActivity leaves the intent queued, so it can be polled repeatedly until
        // the About screen is started.
        waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == AboutScreenActivity::class.java.name }
    }
}
