/*
 * Publishes one STB media route whose control filter pairs the StbCategory string with the PLAY
 * action. ToSTBCaster must be initialised with init before its lateinit fields are read. After
 * that, it runs update at start and again on each user change emitted by AuthStatus. update clears
 * the device cache, reloads the devices and, on the main thread, enables the send activity and
 * adds the provider to MediaRouter only if some device supports remote control; otherwise it
 * removes the provider. The route descriptor is published only once a discovery request with a
 * selector arrives.
 */
package com.talnemex.smartphone.features.mediaroute

import android.content.Context
import android.content.IntentFilter
import com.talnemex.activity.SendToSTBActivity
import com.talnemex.cache.DevicesCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.entities.utils.AuthStatus
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteDiscoveryRequest
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import java.util.ArrayList

class StbMediaRouteProvider(context: Context) : MediaRouteProvider(context) {

    /**
     * Built once per provider and reused by every publish, so each published provider descriptor
     * holds exactly this one route with a fixed id.
     */
    private val descriptor: MediaRouteDescriptor = MediaRouteDescriptor.Builder("stb_route", context.getString(StringResourceIds.stb))
        .setDescription("Media router for STB")
        .addControlFilters(createIntentFilters(StbCategory.getCategory()))
        .setPlaybackStream(3)
        .setPlaybackType(1)
        .setDeviceType(1)
        .setVolumeHandling(0)
        .build()

    private fun createIntentFilters(controlCategory: String): ArrayList<IntentFilter> =
        arrayListOf(
            IntentFilter().apply {
                // This is the same category string StbCategory hands to SessionProvider, so the
                // route filter and the session provider share one category.
                addCategory(controlCategory)
                addAction("android.media.intent.action.PLAY")
            }
        )

    private fun publishDescriptor() {
        setDescriptor(MediaRouteProviderDescriptor.Builder().addRoute(descriptor).build())
    }

    object ToSTBCaster {

        lateinit var stbMediaRouteProvider: StbMediaRouteProvider
        lateinit var mediaRouter: MediaRouter

        fun init(context: Context) {
            stbMediaRouteProvider = StbMediaRouteProvider(context)
            mediaRouter = MediaRouter.getInstance(context)

            AuthStatus.observeUserChanges()
                .subscribeObservableBy(onNext = { update() })
            update()
        }

        private fun update() {
            // Runs before devicesSingle is subscribed, so devices cached before a user change are
            // dropped from the cache first.
            DevicesCache.clearDevices()
            DevicesCache.devicesSingle.subscribeBy(onSuccess = { devices ->
                val remoteSupported = devices.any { it.device.remote_supported }
                MainThreadUtils.postToMainThread(Runnable {
                    SendToSTBActivity.setComponentEnabled(remoteSupported)
                    if (remoteSupported) {
                        mediaRouter.addProvider(stbMediaRouteProvider)
                    } else {
                        mediaRouter.removeProvider(stbMediaRouteProvider)
                    }
                })
            })
        }
    }

    override fun onDiscoveryRequestChanged(request: MediaRouteDiscoveryRequest?) {
        // A null request, or one whose selector is null, publishes nothing.
        if (request?.selector != null) publishDescriptor()
    }

}
