/*
 * Fetches every blackout from the API into one shared cache with a four-hour max age, built lazily
 * on first use, and filters that list by channel id for each request. The channel-interval methods
 * keep only blackouts without catch-up and turn them into TimeInterval ranges.
 * getLiveUnavailableBlackouts instead keeps whole items whose live playback is unavailable.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.items.BlackoutItem
import rx.Single
import java.util.concurrent.TimeUnit

object BlackoutsCache {
    private val blackoutsCache by lazy {
        RxSingleCache(
            retryOnError = true,
            maxAgeMillis = TimeUnit.HOURS.toMillis(4)
        ) { loadAllBlackouts() }
    }

    private fun getBlackoutsForChannels(channelIds: Set<String>): Single<List<BlackoutItem>> {
        // An empty id set yields an empty list without touching the cache or the API.
        return if (channelIds.isNotEmpty()) {
            blackoutsCache
                .single
                .map { it.filter { channelIds.contains(it.channelId) } }
        } else {
            Single.just(emptyList())
        }
    }

    private fun loadAllBlackouts(): Single<List<BlackoutItem>> {
        return Api()
            .getBlackouts()
            .map { it.map(BlackoutItem.Factory::fromDto) }
    }

    fun getChannelBlackouts(channelId: String): Single<List<TimeInterval>> {
        return getBlackoutsForChannels(setOf(channelId))
            .map { blackouts ->
                blackouts
                    .filter { !it.catchupAvailable }
                    .map { TimeInterval(it.startAt, it.endAt) }
            }
    }

    fun getChannelsBlackouts(channelIds: Set<String>): Single<Map<String, List<TimeInterval>>> {
        return getBlackoutsForChannels(channelIds)
            .map { blackouts ->
                blackouts
                    .filter { !it.catchupAvailable }
                    .groupBy({ it.channelId }, { TimeInterval(it.startAt, it.endAt) })
            }
    }

    fun getLiveUnavailableBlackouts(channelId: String): Single<List<BlackoutItem>> {
        return getBlackoutsForChannels(setOf(channelId))
            .map {
                it.filter { !it.liveAvailable }
            }
    }
}
