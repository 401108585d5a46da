/*
 * Collects player states through the delegated MediaPlayerStateListener, times them in
 * PlayerTimeTracker and, on each RxHeartbeat beat, sends those times with app, user, device,
 * content and network details as JSON by HTTP POST. The state subscription drives the heartbeat:
 * any non-idle state starts it and idle stops it. Each send resets the tracker, so every event
 * covers only the time since the previous one.
 */
package com.talnemex.player.analytics.v2

import android.content.Context
import app.net.cache.HttpClients
import app.player.events2.PlayerListener
import com.google.gson.Gson
import com.talnemex.api.DeviceInfo
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.player.analytics.v2.data.NetworkType
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsDeviceType
import com.talnemex.player.analytics.v2.data.PlayerEvent
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener.PlayerState
import com.talnemex.player.analytics.v2.internal.PlayerTimeTracker
import com.talnemex.player.analytics.v2.internal.RxHeartbeat
import com.talnemex.player.analytics.v2.internal.SessionId
import com.talnemex.utils.Log
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Player analytics v2: while a stream is in use, posts a PlayerEvent with the time spent in each
 * player state since the last one to the stream's analytics url, every intervalSec seconds.
 */
class PlayerAnalyticsService(
    context: Context,
    private val url: String,
    private val applicationId: String?,
    intervalSec: Long,
    private val userType: String?,
    private val userId: String?,
    private val deviceType: PlayerAnalyticsDeviceType,
    private val watchSessionId: String?,
    private val resourceUid: String?,
    private val resourceType: String?,
    private val appVersion: String,
    private val stateListener: MediaPlayerStateListener = MediaPlayerStateListener()
) : PlayerListener by stateListener {

    private val httpClient = HttpClients.createClientBuilder(context).build()
    private val gson = Gson()
    private val timeTracker = PlayerTimeTracker()
    private val heartbeat = RxHeartbeat(
        firstPeriod = intervalSec,
        secondPeriod = intervalSec,
        units = TimeUnit.SECONDS,
        onBeat = { sendEvent() }
    )

    init {
        // Beats run while the player is anywhere but idle.
        stateListener.stateSubject.subscribe { state ->
            timeTracker.setState(state)
            if (state == PlayerState.IDLE) heartbeat.stop() else heartbeat.start()
        }
    }

    /**
     * Maps the current connection status to a reported network type; any other status leaves
     * networkType null in the event.
     */
    private fun networkType(): NetworkType? = when (ConnectionManager.status) {
        ConnectionStatus.CONNECTED_WIFI -> NetworkType.WIFI
        ConnectionStatus.CONNECTED_MOBILE -> NetworkType.MOBILE
        ConnectionStatus.CONNECTED_ETHERNET -> NetworkType.ETHERNET
        else -> null
    }

    private fun sendEvent() {
        val event = PlayerEvent(
            appId = applicationId,
            appVersion = appVersion,
            userType = userType,
            userId = userId,
            deviceId = DeviceInfo.deviceId,
            deviceOs = "android",
            deviceType = deviceType.value,
            contentId = resourceUid,
            contentType = resourceType,
            appSessionId = SessionId.sessionId,
            watchSessionId = watchSessionId,
            networkType = networkType()?.value,
            timeSpent = timeTracker.buildStats(),
            telephony = null
        )
        // The tracker is cleared before the request, so a failed send does not carry its time into
        // the next event.
        timeTracker.reset()
        // execute() blocks the calling thread until the response arrives, and the response is
        // closed at once because only the send matters. Any failure, in JSON building or on the
        // network, is logged, and the next beat sends fresh stats.
        try {
            val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(event))
            httpClient.newCall(Request.Builder().url(url).post(body).build()).execute().close()
        } catch (e: Exception) {
            Log.error(this, e)
        }
    }
}
