/*
 * Supplies player content for a downloaded audioshow part, made from a fixed id, media info and
 * optional extras. Asking for the stream source looks up the locally stored stream by id and
 * builds a MediaSource from its URL, its last playback offset, the preferred audio track language
 * and the id. A part with no stored stream makes the Single fail with StreamNotFoundException.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.os.Bundle
import com.talnemex.libhud.HudContent
import com.talnemex.libhud.MediaInfo2 as MediaInfo
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.smartphone.features.downloads.DownloadsManager
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.schedulers.Schedulers

class DownloadedAudioshowRelatedContent(
    private val id: String,
    private val metadata: MediaInfo,
    private val extras: Bundle?
) : HudContent {
    override fun getStreamSource(): Single<MediaSource> {
        return Single.fromCallable {
            // runBlocking lets the suspend lookup run inside the callable. subscribeOn(io) moves
            // that blocking wait onto an io thread instead of the subscriber's thread.
            runBlocking {
                // A null result means the part is not downloaded. The exception thrown here
                // reaches the subscriber as the Single's error.
                DownloadsManager.getStreamIfDownloaded(getId())?.let {
                    MediaSource(
                        it.url,
                        it.lastVideoOffsetMs,
                        PlayerPreferences.getAudioTrackLanguage(),
                        getId()
                    )
                } ?: throw StreamNotFoundException()
            }
        }
            .subscribeOn(Schedulers.io())
    }

    override fun getId(): String = id

    override fun getExtras(): Bundle? = extras

    override fun getMediaInfo(): MediaInfo? = metadata

    inner class StreamNotFoundException : Exception()
}
