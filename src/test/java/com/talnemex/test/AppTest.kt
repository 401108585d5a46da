package com.talnemex.test

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.FirebaseApp
import com.talnemex.api.ApiClients
import com.talnemex.app.TvApplication
import com.talnemex.libhud.HudController
import com.talnemex.libmediaplayercommon.base.player.SeekPositionStore
import com.talnemex.libtvcrashlytics.CrashlyticsLogger
import com.talnemex.libtvcrashlytics.CrashlyticsTree
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.FeaturesHelper
import com.talnemex.utils.ReceiverCallback
import com.talnemex.utils.TvLogger
import com.talnemex.v3.interactors.profile.LogoutInteractor
import com.talnemex.rosing.mockserver.MockServerImpl
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * A test of one of the app's jobs, run as the start runs the app: TvApplication from the manifest, with the backend
 * replacement (stubs/mockserver) that the application itself starts on loopback.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app: TvApplication get() = RuntimeEnvironment.getApplication() as TvApplication
    protected val server = MockServerImpl()

    /** TvApplication.instance is the process's one application: in this JVM, this test's one. */
    @Before
    fun currentApplication() {
        val instance = TvApplication::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        instance.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(instance, app)
        // The user has seen "What's new", which the first start of an install shows (NewFeaturesTest starts as a new install).
        FeaturesHelper().saveSeenFeatures()
        // Signed out, as a new install starts: the app's own local sign-out drops what singletons kept of an earlier
        // test's user (its session, profile and pages outlive a test).
        LogoutInteractor().onSignout()
    }

    /**
     * Each test's application starts as a new process would: its own root scope, the server's config loaded anew (with
     * the player filters it applies), no background player service left by an earlier test's application, no playback
     * positions kept, no log sink left by it (the classes, and these singletons, stay between tests).
     */
    @After
    fun closeScopes() {
        // The screens launch started end with the test (a screen left running went on posting into the next test).
        launched.forEach { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
        // The network a new process starts with, the app online (a test that failed midway may have left it off).
        DownloadsTestSupport.restoreNetwork()
        Toothpick.reset()
        FirebaseApp.clearInstancesForTest()
        listOf("playerService", "currentHudContext").forEach { HudController::class.java.getDeclaredField(it).apply { isAccessible = true }.set(HudController, null) }
        ConfigLoader::class.java.getDeclaredField("cachedConfigObservable").apply { isAccessible = true }.set(ConfigLoader, null)
        // The positions that a played source resumes from are the process's (an earlier test's movie resumed where it stopped).
        (SeekPositionStore::class.java.getDeclaredField("positions").apply { isAccessible = true }.get(SeekPositionStore) as HashMap<*, *>).clear()
        // The Crashlytics log sink and error reporter that each application's start adds are the process's: an earlier
        // test's went on taking every log line, a queue of writes that grew through the run until the JVM's heap was full.
        (TvLogger::class.java.getDeclaredField("sinkProviders").apply { isAccessible = true }.get(null) as MutableList<*>).removeAll { it is CrashlyticsTree }
        TvLogger.refreshSinks()
        (ErrorReporter::class.java.getDeclaredField("reporters").apply { isAccessible = true }.get(ErrorReporter) as MutableList<*>).removeAll { it is CrashlyticsLogger }
        // So are the receivers that it registers with the local broadcast manager (pages, analytics): an earlier test's went
        // on handling each broadcast, one main page's show became one per test so far, and the menu, fed each page id,
        // ended with a MissingBackpressureException. Singletons register theirs once (objects, ReceiverCallbacks): kept.
        LocalBroadcastManager.getInstance(app).let { m ->
            (LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }.get(m) as Map<*, *>).keys.filterIsInstance<BroadcastReceiver>()
                .filter { it !is ReceiverCallback && runCatching { it.javaClass.getField("INSTANCE").get(null) }.getOrNull() !== it }.forEach { m.unregisterReceiver(it) }
        }
        loadAuthConfigAnew()
    }

    /** The login form config is loaded anew at its next use, past the HTTP cache that the app's API clients keep across tests. */
    protected fun loadAuthConfigAnew() {
        AuthConfigStore::class.java.getDeclaredField("configObservableCache").apply { isAccessible = true }.set(AuthConfigStore, null)
        listOf("cachedClient", "authClient").forEach { (ApiClients::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) as OkHttpClient?)?.cache()?.let { c -> runCatching { c.evictAll() } } }
    }

    /** Lets the main looper run until [done] holds, while the app's requests are answered on other threads. */
    protected fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // The main looper's clock moves with the time waited, so delayed posts (a row's delayed click) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The screens that [launch] started in this test. */
    @PublishedApi internal val launched = ArrayList<ActivityController<*>>()

    protected inline fun <reified T : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { launched += it }.get()

    /** The screen of class [type] that [intent] starts, as [launch] starts it. */
    protected fun <T : Activity> launch(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()

    /** The text of every shown TextView under [root], in layout order. */
    protected fun shownTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotEmpty() })
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        else -> emptyList()
    }
}
