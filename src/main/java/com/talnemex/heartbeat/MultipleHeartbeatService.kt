/*
 * Sends a separate URL per playback event, filling each template with two groups of query values
 * before one GET through the base class's sendUrl. The base class calls the six hooks, each mapped
 * to an Action, and an action whose template is null is not reported. Device type, vendor, model,
 * advertising id and MAC are read once at construction, so a new instance is needed to pick up
 * changes, and lastTimestamp carries the time of this instance's previous event into the next
 * one's content seconds.
 */
package com.talnemex.heartbeat

import android.os.Build
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.utils.Log
import app.player.events2.PlayerListener
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

open class MultipleHeartbeatService(
        private val name: String?,
        intervalMs: Long,
        private val drmEnabled: Boolean,
        private val actions: Map<Action, UriTemplate?>
) : HeartbeatServiceBase(intervalMs) {
    private val deviceType = DeviceType.detect(BaseApplication.requireInstance())
    private val deviceVendor = DeviceIdUtils.getBrandName()
    private val deviceModel = Build.MODEL
    private val advertisingId: String = HeartbeatServiceBase.deviceId
    private val osName = "android"
    /**
     * Colons are stripped, e.g. aa:bb:cc becomes aabbcc; an empty string is used when no MAC is
     * found.
     */
    private val macAddress: String = DeviceIdUtils.getEthernetOrWifiMac()?.replace(":", "") ?: ""
    private var lastTimestamp: Long? = null
    private var bitrate: Int = 0

    enum class Action(val key: String) {
        START("start"),
        HEARTBEAT("heartbeat"),
        PAUSE("pause"),
        RESUME("resume"),
        REWIND("rewind"),
        STOP("stop")
    }

    override fun onStart() = sendEvent(Action.START)

    override fun onHeartbeat() = sendEvent(Action.HEARTBEAT)

    override fun onPaused2() = sendEvent(Action.PAUSE)

    override fun onResumed() = sendEvent(Action.RESUME)

    override fun onSeek() = sendEvent(Action.REWIND)

    override fun onEnd() = sendEvent(Action.STOP)

    /**
     * Both groups of values go onto one template, so each event, e.g. REWIND, sends Mediascope and
     * Vitrina fields in a single request.
     */
    private fun sendEvent(action: Action) {
        if (ConnectionManager.isDisconnected) return
        // A null template from the map or from copyTemplate drops the event.
        val urlTemplate = actions[action]?.copyTemplate() ?: return
        Log.debug(this, "send action $action for $name")

        // Mediascope
        sendMediascopeEvent(urlTemplate, action)

        // Vitrina
        fillVitrinaParams(urlTemplate)
        sendUrl(urlTemplate)
    }

    private fun sendMediascopeEvent(urlTemplate: UriTemplate, action: Action) {
        Log.debug(this, "mediascope send action - $action")
        val position = positionMs
        val duration = duration
        val now = System.currentTimeMillis()
        val deviceTimestamp = now - position
        val streamTimestamp = streamTimestampMs

        // timestamp is always the playback position in ms, while tns_fts below applies fallback
        // rules.
        urlTemplate.set("timestamp", position.toString())
        if (duration > 0) {
            urlTemplate.set("duration", duration)
        }
        urlTemplate.set("action", action.key)
        urlTemplate.set("v", "1")
        urlTemplate.set("app_package_id", BaseApplication.requireInstance().packageName)
        urlTemplate.set("advid", advertisingId)

        val tnsAdvId = advertisingId
        urlTemplate.set("tns_advid", tnsAdvId)

        // With a known duration the position is used; otherwise the stream timestamp, or now minus
        // position when it is -1, e.g. 1000000 - 4000 = 996000 ms, which becomes 996 s.
        val tnsFts = TimeUnit.MILLISECONDS.toSeconds(position.toLong().takeIf { duration > 0 } ?: run {
            streamTimestamp.takeIf { it != -1L } ?: deviceTimestamp
        })
        urlTemplate.set("tns_fts", tnsFts)

        // Wall-clock time in whole seconds.
        val tnsVts = TimeUnit.MILLISECONDS.toSeconds(now).toString()
        urlTemplate.set("tns_vts", tnsVts)
        urlTemplate.set("tns_mac", macAddress)
    }

    private fun fillVitrinaParams(urlTemplate: UriTemplate) {
        val duration = duration
        val now = System.currentTimeMillis()

        // Seconds since this instance's previous event, 0 on the first, e.g. 10000 then 40500 ms
        // gives 30.
        val contentSec = TimeUnit.MILLISECONDS.toSeconds(now - (lastTimestamp ?: now))
        lastTimestamp = now
        lastTimestamp = now

        urlTemplate.set("vitrina_mode", if (duration < -1) "live" else "drv")

        urlTemplate.set("bitrate", bitrate)

        // Vitrina
        urlTemplate.set("vitrina_drm", if (drmEnabled) 1 else 0)
        urlTemplate.set("device_vendor", deviceVendor)
        urlTemplate.set("device_model", deviceModel)
        urlTemplate.set("os_name", osName)

        // A UTC Calendar's timeInMillis is plain epoch time, so this is the current time in
        // seconds.
        val eventTimestamp = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance(
                TimeZone.getTimeZone("UTC")
        ).timeInMillis)
        urlTemplate.set("event_timestamp", eventTimestamp)

        // rawOffset excludes daylight saving, e.g. UTC+3 gives 10800.
        val timezoneOffset = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong())
        urlTemplate.set("client_time_zone_offset", timezoneOffset)
        // Phones and tablets both report mobile; everything else reports smarttv.
        urlTemplate.set("vitrina_device_type", if (deviceType.isPhone) "mobile" else if (deviceType.isTablet) "mobile" else "smarttv")
        urlTemplate.set("vitrina_user_os_ver_major", Build.VERSION.SDK_INT)
        urlTemplate.set("vitrina_user_os_ver_minor", "")
        // A missing stream timestamp of -1 ms truncates to 0 seconds.
        urlTemplate.set("stream_timestamp", TimeUnit.MILLISECONDS.toSeconds(streamTimestampMs))
        urlTemplate.set("vitrina_content_sec", contentSec)
        urlTemplate.set("app_id", BaseApplication.requireInstance().packageName)
    }

    companion object {
        fun create(
                name: String?,
                drmEnabled: Boolean,
                intervalMs: Long?,
                start: String?,
                heartbeat: String?,
                pause: String?,
                resume: String?,
                rewind: String?,
                stop: String?
        ): PlayerListener {
            // Intervals under 1000 ms, or null, become 1000; each null URL leaves its action's
            // template null, so that event is skipped.
            return MultipleHeartbeatService(
                    name,
                    intervalMs?.coerceAtLeast(1000) ?: 1000,
                    drmEnabled,
                    mapOf(
                            Action.START to start?.createTemplate(),
                            Action.HEARTBEAT to heartbeat?.createTemplate(),
                            Action.PAUSE to pause?.createTemplate(),
                            Action.RESUME to resume?.createTemplate(),
                            Action.REWIND to rewind?.createTemplate(),
                            Action.STOP to stop?.createTemplate()
                    )
            )
        }
    }
}
