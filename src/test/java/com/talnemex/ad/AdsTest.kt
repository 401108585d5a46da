package com.talnemex.ad

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import androidx.core.view.isVisible
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.paymentFlow.PaymentTest
import com.talnemex.smartphone.screens.player.online.OnlinePlayerScreenPresenter
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.widgets.ExtendedWebView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

/** The news item n-sponsored is a stream that the server marks with a preroll. */
class AdsTest : PaymentTest() {

    /** The ad player comes before the marked stream; the content plays once the ad page reports the ads finished. */
    @Test
    fun prerollBeforeMarkedStream() {
        signIn()
        val (a, controller) = open()
        waitUntil { controller.stateChannel.value is PlayerControllerState.Advertising }
        val ad = a.findViewById<ExtendedWebView>(ViewIds.adWebView)
        waitUntil { a.findViewById<View>(ViewIds.adLoadingIndicator).isVisible }
        check(controller.player.getPlayer()?.isPlaying != true)

        // What the ad page (the config's ad_player_url) does: it asks for its params, plays the ads and reports them finished.
        val adHost = shadowOf(ad.getChildAt(0) as WebView).getJavascriptInterface("adHost") as AdWebPlayerHolder.JsInterface
        check(adHost.getParams()!!.contains("${server.baseUrl()}/ads/vast?"))
        waitUntil { ad.isVisible }
        adHost.postEvent("adFinished", null)
        waitUntil { controller.player.getPlayer()?.isPlaying == true && !ad.isVisible }
    }

    /** A user whose subscription includes the ad-free add-on gets the marked stream without the ad player. */
    @Test
    fun noAdsWithAdFreeSubscription() {
        subscribe(signIn(), "prod-cinema")
        val (a, controller) = open()
        waitUntil { controller.player.getPlayer()?.isPlaying == true }
        check(!a.findViewById<View>(ViewIds.adWebView).isVisible && controller.stateChannel.value !is PlayerControllerState.Advertising)
    }

    private fun open(): Pair<MainScreenActivity, PlayerController> {
        // A fresh start loads the config again, which names the ad player page.
        ConfigLoader::class.java.getDeclaredField("cachedConfigObservable").apply { isAccessible = true }.set(null, null)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/news/n-sponsored/index.m3u8"), MediaInfo(100_000, 0))
        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).putExtra("item", ContentIdentity.ofNews("n-sponsored")))
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        return a to controller
    }
}
