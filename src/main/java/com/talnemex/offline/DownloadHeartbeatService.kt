/*
 * Keeps the inherited positionMs from each heartbeat. When playback ends, it passes the last value
 * it kept to the downloads manager as that download's watch progress, or nothing if no heartbeat
 * fired.
 */
package com.talnemex.offline

import com.talnemex.heartbeat.HeartbeatServiceBase

class DownloadHeartbeatService(
    private val downloadsManager: DownloadsManagerBase<*>,
    private val id: String
) : HeartbeatServiceBase(1000) {

    private var lastProgress: Int? = null

    override fun onStart() {}

    override fun onHeartbeat() {
        lastProgress = positionMs
    }

    override fun onEnd() {
        lastProgress?.let {
            downloadsManager.handleWatchCompleted(id, it)
        }
    }
}
