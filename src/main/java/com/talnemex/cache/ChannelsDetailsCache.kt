/*
 * Keeps one RxSingleCache per channel id, each loading that channel's details from the API with a
 * one-minute max age. getChannelDetails2 creates the cache on the first request for an id, while
 * getCachedChannelDetails only looks up existing ones.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.ChannelDetailsItem
import rx.Single
import java.util.concurrent.ConcurrentHashMap

object ChannelsDetailsCache {

    private val channelCaches = ConcurrentHashMap<String, RxSingleCache<ChannelDetailsItem>>()

    private fun loadChannelDetails(id: String): Single<ChannelDetailsItem> {
        return Api()
            .getChannelDetails(id)
            .map { ChannelDetailsItem.fromDto(it) }
    }

    fun getChannelDetails2(id: String): Single<ChannelDetailsItem> {
        // On a ConcurrentMap, getOrPut may build a cache that is then discarded if another thread
        // stores one for the same id first; the map keeps a single cache per id.
        return channelCaches.getOrPut(id) {
            RxSingleCache(
                retryOnError = true,
                maxAgeMillis = 60_000
            ) { loadChannelDetails(id) }
        }.single
    }

    fun getCachedChannelDetails(id: String): Single<ChannelDetailsItem>? {
        val cache = channelCaches[id]
        // Returns null both for ids never requested and for caches that currently hold no value.
        return if (cache != null && cache.isCached) {
            cache.single
        } else {
            null
        }
    }
}
