/*
 * Builds the stream to play for a piece of content by pairing a downloaded stream, if there is
 * one, with one loaded online without cache, then merging them in Merger. Both Singles are zipped,
 * so the online load always runs and must succeed even when a download exists.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.functions.Func2

class GetStreamInteractor : ObservableUseCase<StreamItem, GetStreamInteractor.Params> {
    private val streamLoader = StreamLoader()

    override fun execute(params: Params): Single<StreamItem> = Single.zip(
        Single.fromCallable {
            // runBlocking blocks whichever thread subscribes until the downloads lookup finishes.
            runBlocking {
                // For Chromecast the downloaded copy is skipped, so Merger returns the online
                // stream as it is.
                if (params.isChromecast) {
                    null
                } else {
                    DownloadsManager.getStreamIfDownloaded(params.content.id)
                }
            }
        },
        streamLoader.loadByContentNoCache(params.content, params.isChromecast),
        Merger
    )

    data class Params(
        val content: PlayableContent,
        val isChromecast: Boolean = false
    )

    // Prefers the downloaded stream, but takes ads, heartbeats and analytics from the online one.
    private object Merger : Func2<StreamItem?, StreamItem, StreamItem> {
        override fun call(
            first: StreamItem?,
            second: StreamItem
        ): StreamItem {
            return first?.copy(
                ads = second.ads,
                heartbeat = second.heartbeat,
                multipleHeartbeats = second.multipleHeartbeats,
                analytics = second.analytics
            ) ?: second
        }
    }
}
