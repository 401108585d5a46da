/*
 * Reports playback to a single URL template, sending start, periodic watch (also sent on pause)
 * and end actions by filling in the template and issuing a blocking GET. HeartbeatServiceBase
 * decides when each hook runs and supplies position, stream timestamp and duration, and sendAction
 * turns those into query values. create parses and, where needed, extends the template before any
 * instance exists, and returns null when there is no usable template.
 */
package com.talnemex.heartbeat

import android.net.Uri
import app.player.events2.PlayerListener
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.Log
import okhttp3.Request

open class HeartbeatService internal constructor(
        intervalMs: Long,
        private var urlTemplate: UriTemplate
) : HeartbeatServiceBase(intervalMs) {
    override fun onStart() = sendAction(Action.START)

    override fun onHeartbeat() = sendAction(Action.WATCH)

    override fun onPaused2() = sendAction(Action.WATCH)

    override fun onEnd() = sendAction(Action.END)

    private fun sendAction(action: Action) {
        if (ConnectionManager.isDisconnected) {
            return
        }

        // Values are set on copyTemplate's result; if it is null, nothing is sent.
        val urlTemplate = this.urlTemplate.copyTemplate() ?: return
        Log.debug(this, "send action - $action")
        val duration = duration
        // Duration is only sent when above 1, since the base class treats 0 and 1 as not yet
        // known.
        duration.takeIf { it > 0 && it != 1 }?.also { urlTemplate.set("duration", it) }

        val position = positionMs
        var timestamp = streamTimestampMs
        val now = System.currentTimeMillis()
        // With a known duration the timestamp is the position, e.g. 42000; otherwise a missing
        // stream timestamp (-1) becomes now minus position, e.g. 1000000 - 4000 = 996000; any
        // other stream timestamp is sent as is.
        when {
            duration > 0 -> timestamp = position.toLong()
            timestamp == -1L -> timestamp = now - position
        }

        urlTemplate.set("timestamp", timestamp.toString())
        urlTemplate.set("action", action.key)
        urlTemplate.set("v", "1")

        // Expansion and network failures are logged and dropped; the call blocks, and the base
        // class invokes these hooks on its worker threads.
        try {
            val urlStr = urlTemplate.expand()
            val request = Request.Builder().url(urlStr).build()

            Log.debug(this, "send url " + request.url())
            HeartbeatServiceBase.httpClient.newCall(request).execute().use { resp ->
                Log.debug(this, "on response " + resp.code())
            }
        } catch (e: Exception) {
            Log.error(this, e)
        }
    }

    private enum class Action(val key: String) {
        START("start"),
        WATCH("watch"),
        END("end");
    }

    companion object {
        private fun parseTemplate(template: String): UriTemplate? =
                template
                        .takeIf { it.isNotBlank() }
                        ?.buildFromTemplate()
                        ?.let { source ->
                            val params = Uri.parse(source.expand()).queryParameterNames
                            // Names found neither as template variables nor as literal query
                            // parameters of the expanded URL are passed to buildFromTemplate; if
                            // all four are present, the parsed template is used unchanged.
                            val missingParams = listOf("v", "action", "timestamp", "duration")
                                    .filter { !source.hasVariable(it) && !params.contains(it) }
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { template.buildFromTemplate(it) }

                            missingParams ?: source
                        }

        /**
         * Intervals under 1000 ms, or null, become 1000 ms, e.g. 300 becomes 1000; a null or blank
         * URL, or one parseTemplate rejects, gives null.
         */
        fun create(templateUrl: String?, intervalMs: Long?): PlayerListener? =
                templateUrl
                        ?.let { parseTemplate(it) }
                        ?.let { urlTemplate ->
                            HeartbeatService(
                                    intervalMs?.coerceAtLeast(1000) ?: 1000,
                                    urlTemplate
                            )
                        }
    }
}
