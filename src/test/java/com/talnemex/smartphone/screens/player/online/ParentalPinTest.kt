package com.talnemex.smartphone.screens.player.online

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.talnemex.api.AuthManager
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.activity.AccountActivity
import com.talnemex.v3.activity.AuthTest
import com.talnemex.v3.activity.AuthTestSupport
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.activity.SecurityActivity
import com.talnemex.v3.activity.SignInDefaultActivity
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

    /**
     * The same for an adult movie tapped on the drawer's Movies, which opens its page to watch from, once the main screen
     * is back from the drawer's Account → Security.
     */
    @Test
    fun adultMovieFromMoviesAsksForPin() {
        val user = parentalControlOn("/media/movies/m-laughing-matters/index.m3u8")
        val a = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        a.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        // The header's user switches the menu to the account's entries.
        waitUntil(30_000) { runCatching { clickIn(a.findViewById(R.id.menu_fragment), user.substringBefore('@')) }.isSuccess }
        waitUntil { runCatching { clickIn(a.findViewById(R.id.menu_fragment), "Account") }.isSuccess }
        // The account is a secure page: it opens after the PIN.
        waitUntil { pinDialog(a)?.pinCodeLayout?.isShown == true }
        "1234".forEach { clickIn(pinDialog(a)!!.pinCodeLayout!!, it.toString()) }
        coveredBy(a, AccountActivity::class.java) { account ->
            clickWhenReady(account, "Security")
            follow(account, SecurityActivity::class.java).finish()
            account.finish()
        }
        // Later than the ten minutes that the PIN entered for the account stands for.
        PinValidityCache.invalidate()
        openMovie(a, "Laughing Matters")
        playsAfterYesAndPin(a)
    }

    /** A user who signed in on the form that the drawer's Sign in opens is back on the main screen: a free movie tapped on Movies plays. */
    @Test
    fun freeMovieFromMoviesPlaysAfterSignIn() {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/movies/m-long-road/index.m3u8"), MediaInfo(100_000, 0))
        val a = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        a.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        waitUntil(30_000) { "Sign in" in shownTexts(a.findViewById(R.id.menu_fragment)) }
        clickRow(a, "Sign in")
        coveredBy(a, SignInDefaultActivity::class.java) { form ->
            AuthTestSupport.type(form, user, "secret123")
            clickWhenReady(form, "Sign in")
            waitUntil { AuthManager.isLoggedIn() && form.isFinishing }
        }
        openMovie(a, "The Long Road")
        val controller = withSurface(a)
        waitUntil { controller.player.getPlayer()?.isPlaying == true }
    }

    /** Taps the drawer's Movies, then the movie [title] on its page; the drawer opens afresh (closed, it leaves the account's entries). */
    private fun openMovie(a: MainScreenActivity, title: String) {
        a.findViewById<DrawerLayout>(R.id.drawer).apply { closeDrawer(GravityCompat.START, false) }.openDrawer(GravityCompat.START, false)
        waitUntil(30_000) { runCatching { clickIn(a.findViewById(R.id.menu_fragment), "Movies") }.isSuccess }
        waitUntil { runCatching { clickIn(a.findViewById(R.id.page_container), title) }.isSuccess }
    }

    /** A signed-in user whose PIN and parental control are set on the PIN screen, at a new start (no PIN entered yet); returns the username. */
    private fun parentalControlOn(media: String): String {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val create = launch<CreatePinCodeActivity>(Intent(app, CreatePinCodeActivity::class.java).putExtra("enable_parental_control", true))
        enterPin(create, "1234")
        AuthTestSupport.pin(create, "1234")
        waitUntil { server.pinOf(user) == "1234" && server.parentalControlOf(user) == true }
        PinValidityCache.invalidate()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + media), MediaInfo(100_000, 0))
        return user
    }

    /** [a]'s player controller once its stream is set, with the video surface up as the system creates it. */
    private fun withSurface(a: MainScreenActivity): PlayerController {
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        return controller
    }

    /** Yes to the age question on [a]'s player, with its video surface up: the PIN is asked; nothing plays after a wrong one, the right one plays. */
    private fun playsAfterYesAndPin(a: MainScreenActivity) {
        val controller = withSurface(a)
        clickWhenReady(a, "Yes")
        val dialog = { pinDialog(a) }
        waitUntil { dialog()?.pinCodeLayout?.isShown == true }
        "0000".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { app.getString(StringResourceIds.wrong_pin_code) in shownTexts(dialog()!!.pinCodeLayout!!) }
        // The stream is loaded again once the viewer is old enough: it stays unplayed.
        val settled = System.currentTimeMillis() + 2000
        waitUntil { check(controller.player.getPlayer()?.isPlaying != true); System.currentTimeMillis() > settled && controller.stream != null }
        "1234".forEach { clickIn(dialog()!!.pinCodeLayout!!, it.toString()) }
        waitUntil { dialog() == null && controller.player.getPlayer()?.isPlaying == true }
    }

    private fun pinDialog(a: MainScreenActivity) = a.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as PinInputDialog?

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
