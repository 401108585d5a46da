/*
 * Runs six per-type search loaders with the same params and merges their chunks into one chunk of
 * SearchResultSegmentItem segments. Single.zip waits until every loader has emitted, then
 * SegmentsZipper builds one segment per content type in a fixed display order and drops the
 * segments with no items. If any loader fails, the combined Single fails with it, so one broken
 * source hides all segments.
 */
package com.talnemex.v3.interactors.search

import app.tv.features.radio.RadioStation
import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single
import rx.functions.Func6

class SearchResultsInteractor: ChunkLoader<PaginatedSearchParams, SearchResultSegmentItem> {
    /**
     * Each sub-loader is created once per instance and reused for every interact call.
     */
    private val channelsInteractor = GetChannelsSearchResultInteractor()
    private val moviesInteractor = GetMoviesSearchResultInteractor()
    private val radioStationsInteractor = GetRadioStationsSearchResultInteractor()
    private val audioshowsInteractor = GetAudioshowsSerachResultInteractor()
    private val seriesInteractor = GetSeriesSearchResultInteractor()
    private val eventsInteractor = GetEventsSearchResultInteractor()

    /**
     * Holds the params so each segment can carry the query, and for most types the date range,
     * needed to load more of that segment later.
     */
    private class SegmentsZipper(
        private val params: PaginatedSearchParams
    ) : Func6<
            ItemsChunk<PaginatedSearchParams, ShortChannelItem>,
            ItemsChunk<PaginatedSearchParams, ShortMoviePosterItem>,
            ItemsChunk<PaginatedSearchParams, ShortSeriesPosterItem>,
            ItemsChunk<PaginatedSearchParams, EventItem>,
            ItemsChunk<PaginatedSearchParams, ShortAudioshowItem>,
            ItemsChunk<PaginatedSearchParams, RadioStation>,
            ItemsChunk<PaginatedSearchParams, SearchResultSegmentItem>
            > {
        // Parameters arrive in zip argument order, but segments come out as channels, events,
        // movies, series, audioshows, radio, and channels and radio get only the query. For
        // example, if only movies and radio return items, the chunk holds two segments: movies,
        // then radio.
        override fun call(
            channels: ItemsChunk<PaginatedSearchParams, ShortChannelItem>,
            movies: ItemsChunk<PaginatedSearchParams, ShortMoviePosterItem>,
            series: ItemsChunk<PaginatedSearchParams, ShortSeriesPosterItem>,
            events: ItemsChunk<PaginatedSearchParams, EventItem>,
            audioshows: ItemsChunk<PaginatedSearchParams, ShortAudioshowItem>,
            radioStations: ItemsChunk<PaginatedSearchParams, RadioStation>
        ) = arrayOf(
            SearchResultSegmentItem.fromChunk(channels, SearchResultSegmentItem.Type.CHANNELS, params.query),
            SearchResultSegmentItem.fromChunk(events, SearchResultSegmentItem.Type.EVENTS, params.query, params.startDate, params.endDate),
            SearchResultSegmentItem.fromChunk(movies, SearchResultSegmentItem.Type.MOVIES, params.query, params.startDate, params.endDate),
            SearchResultSegmentItem.fromChunk(series, SearchResultSegmentItem.Type.SERIES, params.query, params.startDate, params.endDate),
            SearchResultSegmentItem.fromChunk(audioshows, SearchResultSegmentItem.Type.AUDIOSHOWS, params.query, params.startDate, params.endDate),
            SearchResultSegmentItem.fromChunk(radioStations, SearchResultSegmentItem.Type.RADIO, params.query)
        )
            .filter { it.items.isNotEmpty() }
            .let { ItemsChunk<PaginatedSearchParams, SearchResultSegmentItem>(it) }
    }

    /**
     * The six sources must stay in the same order as the parameters of SegmentsZipper.call,
     * because Func6 binds them by position.
     */
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, SearchResultSegmentItem>> =
        Single.zip(
            channelsInteractor.interact(params),
            moviesInteractor.interact(params),
            seriesInteractor.interact(params),
            eventsInteractor.interact(params),
            audioshowsInteractor.interact(params),
            radioStationsInteractor.interact(params),
            SegmentsZipper(params)
        )
}
