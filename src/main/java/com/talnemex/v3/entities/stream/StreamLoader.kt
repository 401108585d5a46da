/*
 * Loads stream items from the Api, either fresh or through a shared in-memory cache. Every load is
 * wrapped so that a "device_not_linked" error triggers device registration and a reload.
 * Channel-id loads resolve the channel's playable content from its details and read StreamsCache
 * with the Chromecast flag off. Content loads call fetchStream directly and skip the cache.
 * clearCache empties StreamsCache, so the next cached read builds a new entry.
 */
package com.talnemex.v3.entities.stream

import com.talnemex.api.Api
import com.talnemex.api.ApiError
import com.talnemex.api.ApiUser
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.StreamDto
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import rx.Single
import rx.functions.Func1

class StreamLoader {

    /**
     * The retry invokes loadStream again, and its errors are not caught a second time, so each
     * call re-registers at most once.
     */
    private fun retryableLoad(
        loadStream: () -> Single<StreamItem>
    ): Single<StreamItem> = loadStream().onErrorResumeNext(DeviceNotLinkedRetry(loadStream))

    fun loadByChannelIdWithCache(id: String): Single<StreamItem> =
            retryableLoad {
                ChannelsDetailsCache
                        .getChannelDetails2(id)
                        .flatMap(ChannelInfoToContent)
            }

    /**
     * Bypasses StreamsCache, so repeated calls do not share a result.
     */
    fun loadByContentNoCache(content: PlayableContent, isChromecast: Boolean): Single<StreamItem> {
        return retryableLoad { fetchStream(content.id, content.type, content.allowedDrms, isChromecast) }
    }

    companion object {
        fun clearCache() {
            StreamsCache.clear()
        }

        /**
         * withAds and isChromecast default to false, and the response DTO is converted with
         * StreamItem.fromDto.
         */
        fun fetchStream(
                id: String,
                type: PlayableContent.Type,
                allowedDrms: List<String>,
                isChromecast: Boolean = false,
                withAds: Boolean = false
        ): Single<StreamItem> =
                Api()
                        .getStream(type.apiType, id, allowedDrms, isChromecast, withAds)
                        .map(StreamDtoMapper)

        private object StreamDtoMapper : Func1<StreamDto, StreamItem> {
            override fun call(dto: StreamDto) = StreamItem.fromDto(dto)
        }
    }

    private object ChannelInfoToContent : Func1<ChannelDetailsItem?, Single<out StreamItem>?> {
        override fun call(details: ChannelDetailsItem?): Single<out StreamItem>? {
            return details?.playableContentInfo?.content?.let { StreamsCache.getStream2(it, false) }
        }
    }

    object StreamsCache {
        private val cache = ConcurrentHashMap<StreamRequestParams, RxSingleCache<StreamItem>>()

        private fun createItem(content: PlayableContent, isChromecast: Boolean) =
                RxSingleCache<StreamItem>(true, 0, TimeUnit.MINUTES.toMillis(10)) {
                    fetchStream(content.id, content.type, content.allowedDrms, isChromecast)
                }

        fun clear() {
            cache.clear()
        }

        /**
         * Get-or-create. If two threads miss at once, putIfAbsent keeps whichever entry was stored
         * first, and the other thread's new entry is discarded, so both share one cache.
         */
        fun getStream2(content: PlayableContent, isChromecast: Boolean): Single<StreamItem> =
                with(StreamRequestParams(content, isChromecast)) {
                    (cache[this] ?: createItem(content, isChromecast).let { new ->
                        cache.putIfAbsent(this, new) ?: new
                    }).single
                }

        /**
         * Used as the map key, so two requests hit the same entry only when PlayableContent
         * equality holds and the Chromecast flag matches.
         */
        data class StreamRequestParams(val content: PlayableContent, val isChromecast: Boolean)
    }

    // Registers the device and loads the stream again when the server reports it as not linked.
    private class DeviceNotLinkedRetry(private val retry: () -> Single<StreamItem>) : Func1<Throwable, Single<out StreamItem>> {
        /**
         * Any other error is passed on unchanged.
         */
        override fun call(e: Throwable): Single<out StreamItem> = if (ApiError.hasErrorId(e, "device_not_linked")) {
            ApiUser()
                    .registerDevice()
                    .flatMap(object : Func1<BaseServerResponse, Single<out StreamItem>> {
                        // The registration response is ignored. The reload starts only after
                        // registration succeeds, and a registration error propagates instead.
                        override fun call(response: BaseServerResponse) = retry()
                    })
        } else {
            Single.error<StreamItem>(e)
        }
    }
}
