/*
 * Turns player callbacks into a start, heartbeat and end lifecycle for subclasses that report
 * playback over HTTP. Start, pause, resume, seek and end hooks are queued on one single-thread
 * executor shared by all instances, so they run one at a time in submission order, while periodic
 * heartbeats run on a per-instance scheduled executor created after onStart has run. running and
 * paused are volatile flags read across these threads, and positionMs, streamTimestampMs and
 * duration are snapshots of the attached player that subclasses read when building requests.
 * onPlayerAttached must come first, since these values are read from the stored player.
 */
package com.talnemex.heartbeat

import app.net.cache.HttpClients
import app.player.events2.EmptyPlayerListener
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.advertisement.device.AdUtils
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.utils.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

abstract class HeartbeatServiceBase(private val intervalMs: Long) : EmptyPlayerListener() {
    private var executor: ScheduledExecutorService? = null
    private var heartbeatFuture: ScheduledFuture<*>? = null
    @Volatile
    private var running = false
    @Volatile
    private var paused = false
    private var player: IMediaPlayer? = null
    private var durationMs: Int = 0
    private val heartbeat = Runnable { doHeartbeat() }

    protected var positionMs = 0
        private set
    protected var streamTimestampMs: Long = -1
        private set

    protected abstract fun onStart()
    protected abstract fun onHeartbeat()
    protected open fun onPaused2() {}
    protected open fun onResumed() {}
    protected open fun onSeek() {}
    protected abstract fun onEnd()

    /**
     * Only creates a scheduler when running and none exists, so repeated calls, or a stop before
     * this queued task runs, leave no stray timer; the first beat fires one interval after start.
     */
    private fun startHeartbeat() {
        Log.debug(this, "startHeartbeat")
        synchronized(this) {
            if (running && executor == null && heartbeatFuture == null) {
                executor = Executors.newScheduledThreadPool(1)
                executor?.let { ex ->
                    heartbeatFuture = ex.scheduleWithFixedDelay(heartbeat, intervalMs, intervalMs, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

    /**
     * cancel(true) interrupts a beat in progress, which doHeartbeat checks through
     * Thread.interrupted.
     */
    private fun cancelHeartbeat() {
        Log.debug(this, "cancelHeartBeat")
        synchronized(this) {
            heartbeatFuture?.cancel(true)
            executor?.shutdownNow()
            heartbeatFuture = null
            executor = null
        }
    }

    /**
     * Clearing running before cancelling makes a beat that checks the flag afterwards skip its
     * report; onEnd is queued, so it runs after any pending onStart.
     */
    private fun stopHeartbeat(){
        if (!running) {
            return
        }

        running = false
        cancelHeartbeat()
        startEndExecutor.submit(Runnable { onEnd() })
    }

    private fun doHeartbeat() {
        Log.debug(this, "doHeartBeat $running")
        // Skips when interrupted by cancelHeartbeat, stopped or paused; while paused, beats stay
        // scheduled but send nothing.
        if (!Thread.interrupted() && running && !paused) {
            positionMs = player?.currentPosition ?: 0
            streamTimestampMs = player?.bytesLoaded ?: -1
            onHeartbeat()
        }
    }

    private fun markPaused() {
        paused = true
        startEndExecutor.submit(Runnable { onPaused2() })
    }

    private fun notifyBuffering() {
        startEndExecutor.submit(Runnable { onSeek() })
    }

    /**
     * Refreshes the snapshot, reports a resume if paused, and on the first start queues onStart
     * followed by startHeartbeat so the start report precedes any heartbeat.
     */
    private fun startPlayback() {
        positionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bytesLoaded ?: -1
        Log.debug(this, "onStart, playbackPositionMs:" + positionMs
                + " streamTimestampMs:" + streamTimestampMs)
        if (paused) {
            paused = false
            startEndExecutor.submit(Runnable { onResumed() })
        }

        if (!running) {
            running = true
            // Clears any leftover scheduler so that startHeartbeat's null checks pass.
            cancelHeartbeat()
            startEndExecutor.submit(Runnable {
                onStart()
                startHeartbeat()
            })
        }
    }

    /**
     * Queries the player while the cached value is 0 or 1 and keeps anything else, e.g. 0 early
     * on, then 120000 once known, which is then cached; with no player it stays 0.
     */
    val duration: Int
        get() {
            if (durationMs == 0 || durationMs == 1) {
                durationMs = player?.duration ?: 0
            }

            return durationMs
        }

    /**
     * Blocking GET; failures are logged and swallowed, so callers never see an exception from it.
     */
    protected fun sendUrl(template: UriTemplate) {
        try {
            val urlStr = template.expand()
            val request = Request.Builder().url(urlStr).build()

            Log.debug(this, "send url " + request.url())
            httpClient.newCall(request).execute().use { resp ->
                Log.debug(this, "on response " + resp.code())
            }
        } catch (e: Exception) {
            Log.error(this, e)
        }
    }

    override fun onStopped() {
        Log.debug(this, "onStop")
        positionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bytesLoaded ?: -1
        stopHeartbeat()
    }

    /**
     * For players that isSupportedPlayer accepts, a fresh start waits for onInfo with -1202, while
     * a resume after pause starts at once.
     */
    override fun onStarted() {
        if (!isSupportedPlayer(player) || paused) {
            startPlayback()
        }
    }

    override fun onPaused() {
        Log.debug(this, "onPause")
        positionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bytesLoaded ?: -1
        markPaused()
    }

    override fun onError(what: Int, extra: Int) {
        Log.debug(this, "onError")
        stopHeartbeat()
    }

    override fun onSeekComplete() {
        notifyBuffering()
    }

    /**
     * Resets per-player state but leaves running as it was.
     */
    override fun onPlayerAttached(player: IMediaPlayer) {
        super.onPlayerAttached(player)
        this.player = player
        durationMs = 0
        positionMs = 0
        streamTimestampMs = -1
        paused = false
    }

    override fun onReleased() {
        Log.debug(this, "onRelease")
        stopHeartbeat()
    }

    override fun onPlaybackCompleted() {
        stopHeartbeat()
    }

    override fun onInfo(what: Int, extra: Int) {
        if (what == -1202 && isSupportedPlayer(player)) {
            startPlayback()
        }
    }

    /**
     * Shared by all instances: one lazily built HTTP client and the single event thread.
     */
    companion object {
        @JvmStatic
        protected val httpClient: OkHttpClient by lazy { HttpClients.createClient() }
        private val startEndExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        /**
         * Falls back to a constant string when AdUtils returns null.
         */
        val deviceId: String
            get() = AdUtils.getAdvertisingId() ?: "00000000-0000-0000-0000-000000000000"
    }
}
