/*
 * Turns a playable item and its stream into a Google Cast MediaInfo, and reads fields back out of
 * one. toMediaInfo picks the stream and metadata types from the content type and adds a title, a
 * subtitle and three images sized for the device screen. It also attaches custom JSON from
 * buildMediaInfoJson, which holds the object type, id, DRM license data, live flag and heartbeat
 * settings, and sets a MIME type chosen from the stream protocol. getContentId and getContentType
 * read the "id" and "object" keys back from that custom JSON. If the JSON cannot be built, no
 * MediaInfo is returned.
 */
package com.talnemex.utils

import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.talnemex.app.TvApplication
import com.talnemex.libdeviceutils.DisplayUtils
import com.talnemex.smartphone.Dimen
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import com.talnemex.widgets.Image2 as ImageSource
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CastMediaInfoFactory {
    /**
     * Keys are stream protocol values. Any other protocol, including null, falls back to the HLS
     * type in toMediaInfo.
     */
    private val mimeTypes = HashMap<String, String>().apply {
        put("mss", "application/vnd.ms-sstr+xml")
        put("dash", "application/dash+xml")
    }

    private fun buildMediaInfoJson(content: PlayableContent, stream: StreamItem): JSONObject? {
        // The when must cover every Type, so a new Type needs a branch here and in both whens of
        // toMediaInfo.
        val objectType = when (content.type) {
            PlayableContent.Type.CHANNEL -> "channel"
            PlayableContent.Type.TRAILER -> "trailer"
            PlayableContent.Type.HIGHLIGHT -> "highlight"
            PlayableContent.Type.MOVIE -> "movie"
            PlayableContent.Type.EPISODE -> "episode"
            PlayableContent.Type.NEWS -> "news"
            PlayableContent.Type.AUDIOSHOW, PlayableContent.Type.AUDIOSHOW_PART -> "audioshow"
            // Catchup content is sent to the receiver as "event".
            PlayableContent.Type.CATCHUP -> "event"
            PlayableContent.Type.RADIO_STATION -> "radio_station"
        }
        try {
            val json = JSONObject()
            json.put("object", objectType)
            json.put("id", content.id)
            json.put("licenseUrl", stream.licenseServer)
            json.put("protectionSystem", stream.drmType)
            json.put("is_live", content.isLive)
            stream.heartbeat?.let { heartbeat ->
                val heartbeatJson = JSONObject()
                heartbeatJson.put("url", heartbeat.url)
                // The conversion truncates to whole seconds: 90500 ms becomes 90.
                heartbeatJson.put("interval", TimeUnit.MILLISECONDS.toSeconds(heartbeat.intervalMs))
                json.put("heartbeat", heartbeatJson)
            }
            // The single heartbeat and the list are independent, so both can appear, under
            // "heartbeat" and "heartbeats".
            stream.multipleHeartbeats?.let { multipleHeartbeats ->
                val heartbeatsArray = JSONArray()
                for (heartbeat in multipleHeartbeats) {
                    val heartbeatJson = JSONObject()
                    heartbeatJson.put("name", heartbeat.name)
                    heartbeatJson.put("period", TimeUnit.MILLISECONDS.toSeconds(heartbeat.intervalMillis))
                    val actions = JSONObject()
                    actions.put("on_start", heartbeat.onStartUrl)
                    actions.put("on_heartbeat", heartbeat.onHeartbeatUrl)
                    actions.put("on_pause", heartbeat.onPauseUrl)
                    actions.put("on_resume", heartbeat.onResumeUrl)
                    actions.put("on_rewind", heartbeat.onRewindUrl)
                    actions.put("on_stop", heartbeat.onStopUrl)
                    heartbeatJson.put("actions", actions)
                    heartbeatsArray.put(heartbeatJson)
                }
                json.put("heartbeats", heartbeatsArray)
            }
            return json
        } catch (e: JSONException) {
            TvLogger.logErrorByTagThrowable("MediaInfoUtils", e)
            return null
        }
    }

    /**
     * Width and height are ordered so width is the longer side in either orientation; a 1080x2340
     * portrait screen gives 2340x1080. The poster comes first at a square logo size, then the
     * backdrop at landscape and at portrait size.
     */
    private fun addImages(metadata: MediaMetadata, backdrop: ImageSource?, poster: ImageSource?) {
        val context = TvApplication.instance
        val screenSize = DisplayUtils.getDisplaySize(context)
        val screenWidth = max(screenSize.x, screenSize.y)
        val screenHeight = min(screenSize.x, screenSize.y)

        val logoSize = context.resources
            .getDimensionPixelSize(Dimen.media_info_logo_size)

        metadata.addImage(createWebImage(poster, logoSize, logoSize))
        metadata.addImage(createWebImage(backdrop, screenWidth, screenHeight))
        metadata.addImage(createWebImage(backdrop, screenHeight, screenWidth))
    }

    private fun createWebImage(image: ImageSource?, width: Int, height: Int): WebImage {
        // A missing image still adds an entry, with an empty URI and no size, so the image count
        // and order stay fixed.
        if (image == null) {
            return WebImage(Uri.EMPTY)
        }
        val stringUrl = image.getImageUrl(width, height, ImageView.ScaleType.CENTER_CROP)
        // A null or empty URL still keeps the requested width and height.
        val uri: Uri = if (TextUtils.isEmpty(stringUrl)) {
            Uri.EMPTY
        } else {
            val rawUri = Uri.parse(stringUrl)
            encodeLastSegment(rawUri)
        }
        return WebImage(uri, width, height)
    }

    // URL-encodes the part of the path that follows the slash; the path is kept as is on failure
    private fun encodeLastSegment(uri: Uri): Uri {
        var encodedPath = uri.encodedPath ?: ""
        // firstSlash holds the last slash. With no slash it is -1 and the whole path is encoded.
        // "/img/a b.png" becomes "/img/" + "a+b.png".
        val firstSlash = encodedPath.lastIndexOf('/')
        try {
            // Decoding first stops escapes from being encoded twice: "a%20b.png" decodes to "a
            // b.png" and encodes to "a+b.png", not "a%2520b.png".
            encodedPath = encodedPath.substring(0, firstSlash + 1) +
                    URLEncoder.encode(Uri.decode(encodedPath.substring(firstSlash + 1)), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            TvLogger.logError(this, "pathEncode error " + uri.toString() + " " + e.toString())
        }

        // Only the path is replaced; scheme, host and query are kept.
        return uri.buildUpon().encodedPath(encodedPath).build()
    }

    fun toMediaInfo(item: PlayableContent, stream: StreamItem): MediaInfo? {
        val streamType = when (item.type) {
            // Only channels are live; catchup, news and all other types are sent as buffered.
            PlayableContent.Type.CHANNEL -> MediaInfo.STREAM_TYPE_LIVE
            else -> MediaInfo.STREAM_TYPE_BUFFERED
        }
        val metadataType = when (item.type) {
            PlayableContent.Type.HIGHLIGHT,
            PlayableContent.Type.TRAILER,
            PlayableContent.Type.CHANNEL,
            PlayableContent.Type.NEWS,
            PlayableContent.Type.CATCHUP,
            PlayableContent.Type.AUDIOSHOW,
            PlayableContent.Type.AUDIOSHOW_PART,
            PlayableContent.Type.RADIO_STATION -> MediaMetadata.MEDIA_TYPE_GENERIC
            PlayableContent.Type.MOVIE -> MediaMetadata.MEDIA_TYPE_MOVIE
            PlayableContent.Type.EPISODE -> MediaMetadata.MEDIA_TYPE_TV_SHOW
        }
        val metadata = MediaMetadata(metadataType)
        item.title?.let { metadata.putString(MediaMetadata.KEY_TITLE, it) }
        item.subtitle?.let { metadata.putString(MediaMetadata.KEY_SUBTITLE, it) }

        // Without a poster, the preview is used as both poster and backdrop.
        addImages(
            metadata,
            backdrop = item.preview,
            poster = item.poster ?: item.preview
        )

        val json = buildMediaInfoJson(item, stream)
        if (json != null) {
            val mimeType = mimeTypes[stream.protocol] ?: "application/x-mpegURL"
            return MediaInfo.Builder(stream.url).apply {
                setContentType(mimeType)
                setStreamType(streamType)
                setMetadata(metadata)
                setCustomData(json)
            }.build()
        } else {
            return null
        }
    }

    /**
     * A missing "id" key makes getString throw; the error is logged and null is returned, as for a
     * null info or a null customData.
     */
    fun getContentId(info: MediaInfo?): String? {
        val customData = info?.customData
        if (customData != null) {
            try {
                return customData.getString("id")
            } catch (e: JSONException) {
                TvLogger.logErrorByTagThrowable("MediaInfoUtils", e)
            }
        }
        return null
    }

    /**
     * Same pattern as getContentId, reading the "object" type string written by
     * buildMediaInfoJson.
     */
    fun getContentType(info: MediaInfo?): String? {
        val customData = info?.customData
        if (customData != null) {
            try {
                return customData.getString("object")
            } catch (e: JSONException) {
                TvLogger.logErrorByTagThrowable("MediaInfoUtils", e)
            }
        }
        return null
    }
}
