/*
 * Adapts an audioshow part to the HudContent the player uses. It returns the id, metadata and
 * extras as they were given. Each call to getStreamSource builds a Single that runs
 * GetStreamInteractor for the playable content. That Single maps the resulting stream to a
 * MediaSource which starts at the last saved offset, uses the preferred audio track language and
 * carries this id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.os.Bundle
import com.talnemex.libhud.HudContent
import com.talnemex.libhud.MediaInfo2
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.items.PlayableContent

class AudioshowPlayback(
        private val id: String,
        private val metadata: MediaInfo2,
        private val extras: Bundle?,
        private val playableContent: PlayableContent
) : HudContent {

    override fun getId() = id

    override fun getMediaInfo() = metadata

    override fun getExtras() = extras

    override fun getStreamSource(): rx.Single<MediaSource> =
            GetStreamInteractor().interact(GetStreamInteractor.Params(
                    content = playableContent
            )).map { stream ->
                MediaSource(
                        url = stream.url,
                        startPosition = stream.lastVideoOffsetMs,
                        audioTrackLanguage = PlayerPreferences.getAudioTrackLanguage(),
                        id = id
                )
            }
}
