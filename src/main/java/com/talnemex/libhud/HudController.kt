/*
 * Keeps one HUD session for the whole process: show() stores a HudContext, binds HudPlayerService
 * the first time and asks it to display the HUD. The service reports back through the HudListener
 * callbacks. Every method shares the current context, which may hold a pending player:
 * detachPlayer hands that player to a caller and clears the context, while closeHud releases the
 * player. Open and closed changes go into a BehaviorSubject that starts as CLOSED and is exposed
 * without repeats.
 */
package com.talnemex.libhud

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.utils.lifecycle.ForegroundNotifier
import rx.Observable
import rx.subjects.BehaviorSubject

object HudController : HudPlayerService.HudListener, ForegroundNotifier.ForegroundListener {

    private val hudStateSubject = BehaviorSubject.create<HudState>(HudState.CLOSED)
    private var playerService: HudPlayerService? = null
    private var currentHudContext: HudContext? = null

    init {
        // Runs once, the first time the object is used, so from then on onBackground is called
        // whenever the app leaves the foreground.
        ForegroundNotifier.getInstance().addListener(this)
    }

    override fun onForeground(activity: Activity) {}

    // Media id of the HUD context, only while it still holds a player
    private val activeMediaId: String?
        get() = getCurrentMediaId()?.takeUnless { !hasActivePlayer }

    /**
     * Binds with the application context so the binding outlives any single activity;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private fun bindHudService(context: Context) {
        with(context.applicationContext) {
            bindService(Intent(this, HudPlayerService::class.java),
                serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        // runCatching catches any failure here, including a binder that is not a LocalBinder, and
        // the HUD is then not shown. showHud runs only after the listener and service are stored,
        // which finishes a show() call that had to bind first.
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            kotlin.runCatching {
                TvLogger.logDebug(this, "HUD service connected")
                val service = (binder as? HudPlayerService.LocalBinder)?.service as HudPlayerService
                service.setHudListener(this@HudController)
                playerService = service
                showHud()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            TvLogger.logDebug(this, "onServiceDisconnected")
            playerService = null
        }
    }

    override fun onHudOpened() {
        hudStateSubject.onNext(HudState.OPENED)
    }

    /**
     * A null context is ignored, so no state is stored and CLOSED is not emitted. Playback is
     * saved only when streamIndex >= 0 and metadataNumber > 0: index 0 with number 3 is saved,
     * index -1 is not.
     */
    override fun onHudClosed(hudContext: HudContext?) {
        if (hudContext == null) {
            return
        }

        currentHudContext = hudContext
        if (hudContext.streamIndex >= 0 && hudContext.metadataNumber > 0) {
            PlayerConfig.savePlaybackToStorage(
                hudContext.streamSource.sourceId,
                hudContext.streamIndex,
                hudContext.metadataNumber,
                PlayerConfig.isStorageUri(playerService?.currentStreamName)
            )
        }

        hudStateSubject.onNext(HudState.CLOSED)
    }

    override fun onBackground() {
        if (isHudVisible) {
            playerService?.refreshHudView()
        }
    }

    /**
     * Does nothing without a current context. When controlsEnabled is set, the current activity
     * launches the home screen, so the app's activity leaves the front while the HUD stays up. Any
     * throw closes the HUD and releases its player.
     */
    fun showHud() {
        val hudContext = this.currentHudContext
        if (hudContext != null) {
            try {
                playerService?.showHud(hudContext)
                Analytics.trackEvent("Player", "Show HUD", getCurrentMediaId(), 0L)

                if (hudContext.controlsEnabled) {
                    CurrentActivityTracker.getCurrentActivity()?.startActivity(
                        Intent(Intent.ACTION_MAIN).addCategory(
                            Intent.CATEGORY_HOME
                        )
                    )
                }
            } catch (throwable: Throwable) {
                TvLogger.logErrorThrowable(this, throwable)
                closeHud()
            }
        }
    }

    /**
     * Hands the pending player to the caller. If useMediaCode differs from the active id, the
     * player is released and null is returned: asking for "a" while "b" is active gives null. The
     * context is cleared either way.
     */
    fun detachPlayer(useMediaCode: String? = null): ProxyMediaPlayer? {
        if (isHudVisible) {
            runCatching { playerService?.hideHud(false) }
        }

        val hudContext = currentHudContext
        if (hudContext != null) {
            val activeId = this.activeMediaId
            var returnPlayer: ProxyMediaPlayer? = hudContext.consumePendingState()

            if (useMediaCode != null && useMediaCode != activeId) {
                PlayerConfig.releasePlayerInstance(returnPlayer)
                returnPlayer = null
            }

            currentHudContext = null
            return returnPlayer
        }

        return null
    }

    /**
     * Leaves currentHudContext set, so getCurrentMediaId still reports the last source after
     * closing.
     */
    fun closeHud() {
        TvLogger.logDebug(this, "closeHudAndReleasePlayer")
        runCatching { playerService?.hideHud() }
        PlayerConfig.releasePlayerInstance(currentHudContext?.consumePendingState())
    }

    val hasActivePlayer: Boolean
        get() = currentHudContext?.pendingState != null

    fun getMediaSessionToken(): MediaSessionCompat.Token? {
        return playerService?.mediaSessionToken
    }

    fun getCurrentMediaId(): String? {
        return currentHudContext?.streamSource?.sourceId
    }

    val isHudVisible: Boolean
        get() = playerService?.isHudOpen ?: false

    /**
     * Because of distinctUntilChanged, several CLOSED events in a row reach subscribers only once.
     */
    val hudStateObservable: Observable<HudState>
        get() = hudStateSubject.asObservable()
            .distinctUntilChanged()

    /**
     * closeHud runs first to release any earlier player. If the view still reports open after
     * that, the new context is dropped.
     */
    fun show(hudContext: HudContext) {
        TvLogger.logDebug(this, "showHUD")

        closeHud()
        if (isHudVisible) {
            return
        }

        currentHudContext = hudContext
        if (playerService == null) {
            bindHudService(BaseApplication.requireInstance())
        } else {
            showHud()
        }
    }
}
