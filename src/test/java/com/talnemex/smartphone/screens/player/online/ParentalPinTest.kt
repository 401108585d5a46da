package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import android.graphics.PixelFormat
import android.view.SurfaceView
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.activity.AuthTest
import com.talnemex.v3.activity.AuthTestSupport
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.ContentIdentity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

/** The episode e-ah-1-1 belongs to a free series the server marks may_be_inappropriate. */
class ParentalPinTest : AuthTest() {

    /** With parental control on, adult content asks for the adult check, then the PIN: a wrong PIN is refused, the right one plays. */
    @Test
    fun adultContentAsksForPin() {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val create = launch<CreatePinCodeActivity>(Intent(app, CreatePinCodeActivity::class.java).putExtra("enable_parental_control", true))
        enterPin(create, "1234")
        AuthTestSupport.pin(create, "1234")
        waitUntil { server.pinOf(user) == "1234" }
        PinValidityCache.invalidate()

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/episodes/e-ah-1-1/index.m3u8"), MediaInfo(100_000, 0))
        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).putExtra("item", ContentIdentity.ofEpisode("e-ah-1-1")))
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val presenter = mvp.presenter as OnlinePlayerScreenPresenter
        val state = OnlinePlayerScreenPresenter::class.java.getDeclaredField("playbackState").apply { isAccessible = true }
        val access = { (state.get(presenter) as ContentWithAvailabilityState).watchAvailability }
        waitUntil { access() is AccessState.AdultCheckRequired }
        presenter.enableAdultContent()
        waitUntil { (access() as? AccessState.ReadyToWatch)?.pinRequired == true }

        presenter.playWithPinCheckIfNeeded()
        val dialog = { a.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as PinInputDialog? }
        waitUntil { dialog()?.pinCodeLayout != null }
        dialog()!!.inputCompletedListener("0000")
        waitUntil { app.getString(StringResourceIds.wrong_pin_code) in shownTexts(dialog()!!.pinCodeLayout!!) }
        val controller = presenter.playerController
        check(controller.player.getPlayer()?.isPlaying != true)
        dialog()!!.inputCompletedListener("1234")
        waitUntil { dialog() == null && controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        waitUntil { controller.player.getPlayer()?.isPlaying == true }
    }
}
