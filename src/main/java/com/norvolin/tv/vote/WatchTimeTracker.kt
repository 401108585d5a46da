/*
 * Measures real playing time across player callbacks and reports it when the player is released. A
 * start stamps a timestamp; pause and release fold the open span into a running total. A per-hour
 * buffering rate converts that total into estimated buffering seconds, and the report sends
 * playing minus buffering as watch seconds, with the Wi-Fi and seek flags.
 */
package com.norvolin.tv.vote

import android.text.format.DateUtils
import app.player.events2.EmptyPlayerListener
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.utils.TvLogger
import java.util.concurrent.TimeUnit

open class WatchTimeTracker : EmptyPlayerListener() {
    private var playingTimeMs: Long = 0
    private var playStartMs: Long = 0
    private var bufferingSec: Int = 0
    private var seeked = false
    private var onWifi = false

    private fun updatePlayingTime() {
        // Zero marks no open span, so a second pause or a release after a pause adds nothing.
        if (playStartMs != 0L) {
            playingTimeMs += System.currentTimeMillis() - playStartMs
            playStartMs = 0
            TvLogger.logDebug(this, "updatePlayingTime: mPlayingTimeS: " +
                    TimeUnit.MILLISECONDS.toSeconds(playingTimeMs))
        }
    }

    override fun onStarted() {
        playStartMs = System.currentTimeMillis()
    }

    override fun onPaused() {
        updatePlayingTime()
    }

    override fun onPrepared() {
        // Resets the Wi-Fi flag for each preparation, undoing any earlier intersectWifi.
        onWifi = ConnectionManager.status == ConnectionStatus.CONNECTED_WIFI
    }

    override fun onReleased() {
        updatePlayingTime()

        val playingTimeSec = TimeUnit.MILLISECONDS.toSeconds(playingTimeMs)

        TvLogger.logDebug(this, "onRelease: mBufferingTimeSec: " + bufferingSec +
                " , playingTimeSec: " + playingTimeSec +
                ", WatchSeconds: " + (playingTimeSec - bufferingSec))

        val e = WatchStatsEvent()
        // Example: 600 s played with 12 s estimated buffering reports 588 watch seconds.
        e.setWatchSeconds(playingTimeSec - bufferingSec)
        e.setBufferingSeconds(bufferingSec.toLong())
        e.setPlayerType(PlayerConfig.getCurrentPlayerType())
        e.setStableWifiConnectionUsed(onWifi)
        e.setStoppedByUser(seeked)
        AnalyticsHub.getInstance().onWatchComplete(e)
    }

    fun markSeeked() {
        seeked = true
    }

    fun intersectWifi(onWifi: Boolean) {
        // Logical AND, so one false report keeps the flag false until the next prepare.
        this.onWifi = this.onWifi and onWifi
    }

    fun setBufferingPerHour(bufferingTimeSecPerHour: Int) {
        // Counts the still-open span, so a mid-playback estimate reflects current time.
        val runningMs = if (playStartMs != 0L) System.currentTimeMillis() - playStartMs else 0L
        // Example: 1,800,000 ms played at 20 s per hour gives 1,800,000 × 20 / 3,600,000 = 10 s;
        // the integer division truncates.
        val bufferingTimeSec = (playingTimeMs + runningMs) *
                bufferingTimeSecPerHour / DateUtils.HOUR_IN_MILLIS

        TvLogger.logDebug(this,"updateBuffering - bufferingTimeSecPerHour: " +
                bufferingTimeSecPerHour + ", bufferingTimeSec: " + bufferingTimeSec)

        bufferingSec = bufferingTimeSec.toInt()
    }
}
