/*
 * Gathers the player listeners for a stream's playback: analytics listeners, one heartbeat, one
 * listener per multiple-heartbeat entry, and a CompletionTracker at the end. Each optional source
 * yields null or an empty list when the stream lacks that data, and it is then skipped.
 * CompletionTracker publishes an update on UpdatesBus when the player is released.
 */
package com.talnemex.utils

import app.player.events2.EmptyPlayerListener
import app.player.events2.PlayerListener
import com.talnemex.heartbeat.HeartbeatService
import com.talnemex.heartbeat.MultipleHeartbeatService
import com.talnemex.v3.entities.utils.UpdatesBus
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem

object PlaybackTrackers {
    private fun StreamItem.analyticsFor(content: PlayableContent?): List<PlayerListener>? =
            content?.let { createPlayerAnalytics(this, content.slug) }

    private fun StreamItem.heartbeatFor(): PlayerListener? =
        heartbeat?.let { HeartbeatService.create(it.url, it.intervalMs) }

    private fun StreamItem.multipleHeartbeatsFor(): List<PlayerListener>? =
        multipleHeartbeats?.map { multipleHeartbeat ->
            MultipleHeartbeatService.create(
                name = multipleHeartbeat.name,
                drmEnabled = drmRequired,
                intervalMs = multipleHeartbeat.intervalMillis,
                start = multipleHeartbeat.onStartUrl,
                heartbeat = multipleHeartbeat.onHeartbeatUrl,
                pause = multipleHeartbeat.onPauseUrl,
                resume = multipleHeartbeat.onResumeUrl,
                rewind = multipleHeartbeat.onRewindUrl,
                stop = multipleHeartbeat.onStopUrl
            )
        }

    private fun createCompletionTracker() = CompletionTracker()

    fun collectTrackers(stream: StreamItem, content: PlayableContent): List<PlayerListener> {
        val trackers = mutableListOf<PlayerListener>()
        // analyticsFor returns null only for null content, which the non-null parameter rules out,
        // so in practice only an empty analytics list adds nothing here.
        stream.analyticsFor(content)?.takeIf { it.isNotEmpty() }?.let { trackers.addAll(it) }
        stream.heartbeatFor()?.let { trackers.add(it) }
        // Heartbeats are added in the order of multipleHeartbeats; the list that map returns is
        // not used.
        stream.multipleHeartbeatsFor()?.map { trackers.add(it) }
        // Added unconditionally, so the returned list always has at least this one listener.
        trackers.add(createCompletionTracker())
        return trackers
    }

    class CompletionTracker : EmptyPlayerListener() {
        override fun onReleased() {
            UpdatesBus.publishUpdate()
        }
    }
}
