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
import e.p.k.a
import e.p.k.b
import e.p.k.c
import e.p.k.d
import e.p.k.g_2
import java.util.ArrayList

class StbMediaRouteProvider(context: Context) : c(context) {

    private val descriptor: a = a.a_2("stb_route", context.getString(StringResourceIds.stb))
        .e("Media router for STB")
        .b(createIntentFilters(StbCategory.getCategory()))
        .j(3)
        .k(1)
        .f(1)
        .n(0)
        .c()

    private fun createIntentFilters(controlCategory: String): ArrayList<IntentFilter> =
        arrayListOf(
            IntentFilter().apply {
                addCategory(controlCategory)
                // Only intents with both the STB category and PLAY match this route.
                addAction("android.media.intent.action.PLAY")
            }
        )

    private fun publishDescriptor() {
        w(d.a().a(descriptor).b())
    }

    object ToSTBCaster {

        lateinit var stbMediaRouteProvider: StbMediaRouteProvider
        lateinit var mediaRouter: g_2

        /**
         * Must be called before update runs, because both lateinit fields throw until they are
         * set.
         */
        fun init(context: Context) {
            stbMediaRouteProvider = StbMediaRouteProvider(context)
            mediaRouter = g_2.g(context)

            AuthStatus.instance.observeUserChanges()
                .subscribeObservableBy(onNext = { update() })
            update()
        }

        private fun update() {
            DevicesCache.clearDevices()
            // Runs once from init and again on every user change. The device cache is cleared
            // first each time.
            DevicesCache.devices.subscribeBy(onNext = { devices ->
                val remoteSupported = devices.any { it.device.remote_supported }
                MainThreadUtils.postToMainThread(Runnable {
                    SendToSTBActivity.setStbAvailable(remoteSupported)
                    if (remoteSupported) {
                        mediaRouter.c(stbMediaRouteProvider)
                    } else {
                        mediaRouter.m(stbMediaRouteProvider)
                    }
                })
            })
        }
    }

    override fun u(request: b?) {
        // A null request, or one whose c() is null, publishes nothing.
        if (request?.c() != null) publishDescriptor()
    }

}
