/*
 * Supplies the Cast framework with its options: a media notification, an expanded controller, and
 * the receiver app ID read from a string resource. The notification options feed the media
 * options, which feed the final CastOptions.
 */
package com.talnemex.smartphone.features.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.features.mediaroute.StbCategory
import com.talnemex.smartphone.screens.main.MainScreenActivity

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The second argument to setActions gives indices into the action list for the compact
        // notification view, so both actions appear there. Tapping the notification opens
        // MainScreenActivity.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(
                listOf(
                    "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                    "com.google.android.gms.cast.framework.action.STOP_CASTING"
                ),
                intArrayOf(0 ,1))
            .setTargetActivityClassName(
                MainScreenActivity::class.java.name
            )
            .build()

        // The expanded controller is also MainScreenActivity.
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(
                notificationOptions
            )
            .setExpandedControllerActivityClassName(
                MainScreenActivity::class.java.name
            )
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(StringResourceIds.chromecast_app_id))
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider> {
        val list = ArrayList<SessionProvider>()
        // A StbCategory built from the application context is the only additional session provider
        // returned.
        list.add(StbCategory(appContext))
        return list
    }
}
