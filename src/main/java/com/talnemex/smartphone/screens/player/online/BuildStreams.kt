/*
 * A stateless function object that maps a stream and its playable content to a list of player
 * listeners by delegating to StreamDownloadMerger.getStreamsWithDownload.
 */
package com.talnemex.smartphone.screens.player.online

import app.player.events2.PlayerListener
import com.talnemex.utils.StreamDownloadMerger
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem

/**
 * Because it implements the function type, it can be passed wherever a (StreamItem,
 * PlayableContent) -> List<PlayerListener> is expected.
 */
object BuildStreams : (StreamItem, PlayableContent) -> List<PlayerListener> {

    private fun buildStreams(stream: StreamItem, playableContent: PlayableContent): List<PlayerListener> =
            StreamDownloadMerger.getStreamsWithDownload(stream, playableContent)

    override fun invoke(stream: StreamItem, playableContent: PlayableContent): List<PlayerListener> =
            buildStreams(stream, playableContent)

}
