package com.talnemex.smartphone.screens.player.online

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.activity.AuthTest
import com.talnemex.v3.activity.AuthTestSupport
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.entities.PinValidityCache
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

/** The server marks may_be_inappropriate the free series of the episode e-ah-1-1 and the free movie m-laughing-matters. */
class ParentalPinTest : AuthTest() {

    /**
     * With parental control on, the link to an adult episode asks "Are you old enough?"; after Yes it asks for the
     * PIN: a wrong PIN is refused, the right one plays.
     */
    @Test
    fun adultContentAsksForPin() {
        parentalControlOn("/media/episodes/e-ah-1-1/index.m3u8")
        val a = openLink("talnemex://episodes/e-ah-1-1?autoplay=true") as MainScreenActivity
        playsAfterYesAndPin(a)
    }

    /** The same for an adult movie tapped on the drawer's Movies, which opens its page to watch from. */
    @Test
    fun adultMovieFromMoviesAsksForPin() {
        parentalControlOn("/media/movies/m-laughing-matters/index.m3u8")
        val a = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        a.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        waitUntil(30_000) { runCatching { clickIn(a.findViewById(R.id.menu_fragment), "Movies") }.isSuccess }
        waitUntil { runCatching { clickIn(a.findViewById(R.id.page_container), "Laughing Matters") }.isSuccess }
        playsAfterYesAndPin(a)
    }

    /** A signed-in user whose PIN and parental control are set on the PIN screen, at a new start (no PIN entered yet). */
    private fun parentalControlOn(media: String) {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val create = launch<CreatePinCodeActivity>(Intent(app, CreatePinCodeActivity::class.java).putExtra("enable_parental_control", true))
        enterPin(create, "1234")
        AuthTestSupport.pin(create, "1234")
        waitUntil { server.pinOf(user) == "1234" && server.parentalControlOf(user) == true }
        PinValidityCache.invalidate()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + media), MediaInfo(100_000, 0))
    }

    /** Yes to the age question on [a]'s player, with its video surface up: the PIN is asked; nothing plays after a wrong one, the right one plays. */
    private fun playsAfterYesAndPin(a: MainScreenActivity) {
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        clickWhenReady(a, "Yes")
        val dialog = { a.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as PinInputDialog? }
        waitUntil { dialog()?.pinCodeLayout?.isShown == true }
        "0000".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { app.getString(StringResourceIds.wrong_pin_code) in shownTexts(dialog()!!.pinCodeLayout!!) }
        // The stream is loaded again once the viewer is old enough: it stays unplayed.
        val settled = System.currentTimeMillis() + 2000
        waitUntil { check(controller.player.getPlayer()?.isPlaying != true); System.currentTimeMillis() > settled && controller.stream != null }
        "1234".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { dialog() == null && controller.player.getPlayer()?.isPlaying == true }
    }

    /** Opens [url] as a link from another app would: its start activity handles it and finishes; returns the screen it starts. */
    private fun openLink(url: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        val start = launch(Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).asSubclass(Activity::class.java), intent)
        waitUntil { start.isFinishing }
        return follow(start)
    }

    /** Taps the shown text [text] (a PIN key, a menu item, a tile) under [root]. */
    private fun clickIn(root: View, text: String) =
        AuthTestSupport.shown(root, android.widget.TextView::class.java).first { it.text.toString() == text }
            .let { generateSequence<View>(it) { v -> v.parent as? View }.first { v -> v.isClickable } }.performClick()
}
