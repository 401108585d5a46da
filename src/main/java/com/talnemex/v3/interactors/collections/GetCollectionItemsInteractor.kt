/*
 * Loads one page of a collection's items and turns the API results into UI item objects, choosing
 * the endpoint and item type from the collection type in the params. Most types make one request
 * and map each element. Events and matches also fetch channel blackouts, and highlights look up
 * the title and start time of their match. Match data is kept in a map that lives as long as the
 * interactor. It is filled from the match entries in a page and from a second request for
 * highlight match ids not yet stored, so later pages can reuse it.
 */
package com.talnemex.v3.interactors.collections

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import app.tv.features.radio.RadioStation
import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.CollectionType
import rx.Single
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class GetCollectionItemsInteractor : ChunkLoader<CollectionItemsParams, Any> {

    /**
     * Only the title and start time of a match are kept, which is what a highlight item is built
     * from.
     */
    private data class MatchForHighlight(val title: String, val startAt: Date)

    private val ntp = Ntp.getInstance(TvApplication.instance)

    /**
     * Keyed by match id; no code here removes entries, so the map grows with every page loaded.
     */
    private val matchCache = ConcurrentHashMap<String, MatchForHighlight>()

    /**
     * A null title becomes an empty string.
     */
    private fun mapMatch(m: MatchDto) =
        MatchForHighlight(m.title ?: "", DateFormatHelper.parseDateString(m.startsAt))

    /**
     * Every branch maps over the chunk returned by the API, so each result is a chunk of converted
     * items.
     */
    override fun interact(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, Any>> = when (params.type) {
        /**
         * Channel items carry a Collection context holding params.collectionId, and the preview
         * variant also wraps the channel in an OnAirChannelItem.
         */
        CollectionType.CHANNEL_LOGO -> Api().getCollectionChannels(params).map {
            it.map { channel ->
                WithRelatedContextItem(ShortChannelItem.fromDto(channel), RelatedContentContext.Collection(params.collectionId))
            }
        }
        CollectionType.CHANNEL_PREVIEW -> Api().getCollectionChannels(params).map {
            it.map { channel ->
                WithRelatedContextItem(OnAirChannelItem(ShortChannelItem.fromDto(channel)), RelatedContentContext.Collection(params.collectionId))
            }
        }
        CollectionType.MOVIE_POSTER -> Api().getCollectionMovies(params).map {
            it.map { movie -> ShortMoviePosterItem.create(movie) as Any }
        }
        CollectionType.MOVIE_PREVIEW -> Api().getCollectionMovies(params).map {
            it.map { movie -> ShortMoviePreviewItem.create(movie) as Any }
        }
        CollectionType.SERIES_POSTER -> Api().getCollectionSeries(params).map {
            it.map { seria -> ShortSeriesPosterItem.create(seria) as Any }
        }
        CollectionType.AUDIO_SHOWS -> Api().getCollectionAudioshows(params).map {
            it.map { item -> ShortAudioshowItem.fromDto(item) as Any }
        }
        CollectionType.RADIO_STATIONS -> Api().getCollectionRadio(params).map {
            it.map { item -> RadioStation.fromDto(item) as Any }
        }
        /**
         * Blackouts are requested once for the set of distinct channel ids in the page, and a
         * channel absent from the result gets an empty list. The current time is read only after
         * the blackouts arrive.
         */
        CollectionType.EVENTS -> Api().getCollectionEvents(params).flatMap { result ->
            val blackoutsObservable = BlackoutsCache.getChannelsBlackouts(result.items.mapTo(HashSet()) { it.channel.id })
            blackoutsObservable.map { blackoutsMap ->
                val now = Date(ntp.currentTimeMillis())
                result.map { event ->
                    EventItem.fromDto(
                        event,
                        blackoutsMap[event.channel.id] ?: listOf(),
                        now
                    )
                }
            }
        }
        CollectionType.NEWS -> Api().getCollectionNews(params).map {
            it.map { news -> NewsItem.fromDto(news) as Any }
        }
        CollectionType.MATCHES_AND_HIGHLIGHTS -> Api().getCollectionMatchesAndHighlights(params).flatMap { result ->
            val matchesDtos = result.items.filterIsInstance<MatchOrHighlightDto.Match>().mapNotNull { it.item }
            // associateBy keeps the last match for a repeated id, and putAll replaces any entry
            // stored from an earlier page.
            matchCache.putAll(matchesDtos.associateBy({ it.id }, { mapMatch(it) }))

            val channelIds = result.items.filterIsInstance<MatchOrHighlightDto.Match>().mapNotNull { it.item?.event?.channel?.id }.toSet()
            val matchIds = result.items.filterIsInstance<MatchOrHighlightDto.Highlight>().mapNotNull { it.item?.matchId }.toSet()

            // Highlights refer to matches by id; only load the ones not cached yet
            val missingMatchIds = matchIds.filter { !matchCache.containsKey(it) }

            val channelsBlackoutObservable = BlackoutsCache.getChannelsBlackouts(channelIds)
            // With nothing missing, Single.just(Unit) lets the zip run without a second request.
            // The load branch also yields Unit, because its map ends in putAll.
            val matchesLoadObservable = if (missingMatchIds.isEmpty()) Single.just(Unit) else {
                Api().getMatchesByIds(missingMatchIds).map { m -> m.associateBy { it.id }.mapValues { mapMatch(it.value) }.let { matchCache.putAll(it) } }
            }

            Single.zip(channelsBlackoutObservable, matchesLoadObservable) { blackouts, _ ->
                val now = Date(ntp.currentTimeMillis())
                // Keeps only the ids that highlights in this page refer to. A highlight whose
                // match id was never returned, for example "7", gets an empty title and a null
                // start time.
                val loadedMatches = matchCache.filterKeys { it in matchIds }
                result.map {
                    // Match items receive the whole blackouts map, while event items receive only
                    // their own channel's list.
                    when (it) {
                        is MatchOrHighlightDto.Match -> MatchInfoItem.fromMatchWithBlackout(it.item, blackouts, now)
                        is MatchOrHighlightDto.Highlight -> MatchHighlightItem.create(it.item, loadedMatches[it.item.matchId]?.title ?: "", loadedMatches[it.item.matchId]?.startAt)
                    }
                }
            }
        }
    }
}
