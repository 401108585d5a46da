package com.talnemex.smartphone.screens.player.online

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.activity.AuthTest
import com.talnemex.v3.activity.AuthTestSupport
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.entities.PinValidityCache
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

/** The episode e-ah-1-1 belongs to a free series the server marks may_be_inappropriate. */
class ParentalPinTest : AuthTest() {

    /**
     * With parental control on, the link to an adult episode asks "Are you old enough?"; after Yes it asks for the
     * PIN: a wrong PIN is refused, the right one plays.
     */
    @Test
    fun adultContentAsksForPin() {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val create = launch<CreatePinCodeActivity>(Intent(app, CreatePinCodeActivity::class.java).putExtra("enable_parental_control", true))
        enterPin(create, "1234")
        AuthTestSupport.pin(create, "1234")
        waitUntil { server.pinOf(user) == "1234" && server.parentalControlOf(user) == true }
        PinValidityCache.invalidate()

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/episodes/e-ah-1-1/index.m3u8"), MediaInfo(100_000, 0))
        val a = openLink("talnemex://episodes/e-ah-1-1?autoplay=true") as MainScreenActivity
        clickWhenReady(a, "Yes")
        val dialog = { a.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as PinInputDialog? }
        waitUntil { dialog()?.pinCodeLayout?.isShown == true }
        "0000".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { app.getString(StringResourceIds.wrong_pin_code) in shownTexts(dialog()!!.pinCodeLayout!!) }
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        check(controller.player.getPlayer()?.isPlaying != true)
        "1234".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { dialog() == null && controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        waitUntil { controller.player.getPlayer()?.isPlaying == true }
    }

    /** Opens [url] as a link from another app would: its start activity handles it and finishes; returns the screen it starts. */
    private fun openLink(url: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        val start = Robolectric.buildActivity(Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).asSubclass(Activity::class.java), intent).setup().get()
        waitUntil { start.isFinishing }
        return follow(start)
    }

    /** Taps the key [text] of the PIN keypad [root]. */
    private fun clickIn(root: View, text: String) =
        AuthTestSupport.shown(root, android.widget.TextView::class.java).first { it.text.toString() == text }
            .let { generateSequence<View>(it) { v -> v.parent as? View }.first { v -> v.isClickable } }.performClick()
}
