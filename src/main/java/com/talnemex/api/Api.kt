/*
 * Wraps the REST service in Rx Singles and Completables that turn raw responses into DTOs, plain
 * lists or paging chunks. Most methods call one endpoint through the companion's rest or
 * noAuthRest and map out the response data. Paged lists go through ItemsChunk.fromResponse with a
 * lambda that copies the params with a new offset. Id lists are either split into groups by
 * loadInChunks or sliced locally by the paginated-by-ids methods. Event search rounds its time
 * window to quarter hours before formatting it. The companion builds both service providers from
 * the server URL read at build time, and only resetRestFactory rebuilds them.
 */
package com.talnemex.api

import android.graphics.Point
import app.net.cache.ApiServerUrl
import app.player.PlayerInfoCache
import app.paging2.ItemsChunk
import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.ApiQuery
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.data.AvatarData
import com.talnemex.data.CountryAvailability
import com.talnemex.kotlin.extensions.rx.errorWhen as singleErrorWhen
import com.talnemex.libcommonutils.sntp.DateFormatter
import com.talnemex.libdeviceutils.DisplayUtils
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.BannerDto
import com.talnemex.v3.dto.BestPriceDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.dto.CompetitionDto
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ExtendedAccessDto
import com.talnemex.v3.dto.ItemWithNameDto
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.NetworkInfoDto
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import com.talnemex.v3.dto.PageDto
import com.talnemex.v3.dto.ProgramDto
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.dto.PromoCodeData
import com.talnemex.v3.dto.QuestionDto
import com.talnemex.v3.dto.QuestionPlatformDto
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.dto.SearchSuggestionDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.dto.ShortAudioshowDto
import com.talnemex.v3.dto.ShortBlackoutDto
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.dto.StreamDto
import com.talnemex.v3.dto.TopMatchDto
import com.talnemex.v3.dto.VoteDto
import com.talnemex.v3.dto.configs.AndroidConfigDto
import com.talnemex.v3.dto.configs.AuthConfigDto
import com.talnemex.v3.dto.configs.ConfigDto
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.params.ChannelsParams
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.MatchesParams
import com.talnemex.v3.items.params.PaginatedByIdsParams
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Completable
import rx.Observable
import rx.Single
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Each request goes through the companion's current rest or noAuthRest, so once resetRestFactory
 * rebuilds the providers, every later call uses them. Any !! inside a map throws inside the Rx
 * chain and reaches the subscriber as an error.
 */
class Api {

    /**
     * Asks for access flags across movie, episode and audioshow-part types in one request, sending
     * types and ids as comma lists, and builds a map from resource id to allowed. Ids the response
     * leaves out are absent from the map, and if an id appears twice, associate keeps the last
     * flag.
     */
    fun getContentAccesses(ids: List<String>): Single<Map<String, Boolean>> =
        rest.accesses(
            listOf(
                PlayableContent.Type.MOVIE.apiType,
                PlayableContent.Type.EPISODE.apiType,
                PlayableContent.Type.AUDIOSHOW_PART.apiType
            ).joinToString(separator = ","),
            ids.joinToString(separator = ",")
        ).map { response ->
            response.data.associate { it.resource.id to it.allowed }
        }

    /**
     * Checks one item by its own type. When the response carries no entries, firstOrNull gives
     * null and the elvis falls back to true, so an empty answer counts as allowed.
     */
    fun isAccessAllowed(content: PlayableContent): Single<Boolean> =
        rest.accesses(
            content.type.apiType,
            content.id
        ).map { it.data.firstOrNull()?.allowed ?: true }

    /**
     * Same comma-joined request shape as getContentAccesses, with series and audioshow added to
     * the type list; the entries are returned as they come rather than reduced to a map.
     */
    fun getExtendedAccess(ids: List<String>): Single<List<ExtendedAccessDto>> =
        rest.extendedAccesses(
            listOf(
                PlayableContent.Type.MOVIE.apiType,
                PlayableContent.Type.EPISODE.apiType,
                PlayableContent.Type.AUDIOSHOW_PART.apiType,
                "series",
                "audioshow"
            ).joinToString(separator = ","),
            ids.joinToString(separator = ",")
        ).map { it.data }

    /**
     * Start and end dates are optional and are sent formatted only when set. Any error, whether
     * from the network or from mapping, is turned into an empty chunk by onErrorReturn, so callers
     * see no results instead of a failure; the movie and series searches below pass errors on.
     */
    fun getAudioShowsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortAudioshowDto>> =
        rest
            .searchAudioShows(
                params.offset,
                params.limit,
                params.query,
                params.startDate?.let { DateFormatter.formatTimestamp(it) },
                params.endDate?.let { DateFormatter.formatTimestamp(it) }
            )
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
            .onErrorReturn { ItemsChunk(emptyList()) }

    /**
     * AllItemsLoaderImpl calls the lambda with an offset and limit, using the companion's pageSize
     * of 50 as page size, and the data of what getAll yields is returned as one list.
     */
    fun getAllBanners(pageId: String): Single<List<BannerDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.banners(pageId, offset, limit) }
            .getAll(pageSize)
            .map { it.data }

    /**
     * Loads every option of one filter type for one content type, with the same loader and page
     * size as getAllBanners.
     */
    fun getFilterOptions(filterType: String, contentType: String): Single<List<ItemWithNameDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.itemsByType(filterType, contentType, offset, limit) }
            .getAll(pageSize)
            .map { it.data }

    fun audioshowDetails(id: String): Single<AudioshowDetailsDto> =
        rest.audioshowDetails(id).map {
            it.data
        }

    /**
     * Fetches all blackouts through the same paging loader; no filter is sent.
     */
    fun getBlackouts(): Single<List<ShortBlackoutDto>> =
        AllItemsLoaderImpl { offset, limit -> rest.getBlackouts(offset, limit) }
            .getAll(pageSize)
            .map { it.data }

    /**
     * Reads the series embedded in the episode's details, so a single request gives the parent
     * series.
     */
    fun getEpisodeSeriesDetails(episodeId: String): Single<SeriesDetailsDto> =
        rest.episodeDetails(episodeId).map { it.data!!.series }

    /**
     * Same request shape as the audioshow search but without onErrorReturn, so a failed request
     * reaches the subscriber as an error.
     */
    fun getMoviesSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
        return rest
            .searchMovies(
                params.offset,
                params.limit,
                params.query,
                params.startDate?.let { DateFormatter.formatTimestamp(it) },
                params.endDate?.let { DateFormatter.formatTimestamp(it) }
            )
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
    }

    /**
     * Builds the time window before the request: a given start is rounded down and a given end up
     * to a quarter hour, and missing edges fall back to defaults around the current quarter hour.
     * The rounded now is sent as a third date next to start and end.
     */
    fun getEventsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortEventDto>> {

        // round edges time to quarter an hour
        val startRounded = params.startDate.roundToQuarterHourOrNull(true)
        val endRounded = params.endDate.roundToQuarterHourOrNull(false)
        // Read once, so the default start, the default end and the sent now all derive from the
        // same instant. It uses the start rule, so 10:37 becomes 10:30 with its seconds kept.
        val now = nowRoundedToQuarterHour
        // Default end is one quarter hour after rounded now: for 10:37 that gives 10:45.
        val end = endRounded ?: (now + TimeUnit.MINUTES.toMillis(15))
        // Default start is seven days before rounded now, so 10:30 a week earlier in the 10:37
        // case.
        val start = startRounded ?: (now - TimeUnit.DAYS.toMillis(7))

        return rest
            .searchEpgEvents(
                params.offset,
                params.limit,
                DateFormatter.formatDateString(start),
                DateFormatter.formatDateString(end),
                DateFormatter.formatDateString(now),
                params.query
            )
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
    }

    /**
     * Channel search sends no date range, only offset, limit and query.
     */
    fun getChannelsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortChannelDto>> =
        rest
            .searchChannels(params.offset, params.limit, params.query)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getSeriesSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortVodDto>> =
        rest
            .searchSeries(
                params.offset,
                params.limit,
                params.query,
                params.startDate?.let { DateFormatter.formatTimestamp(it) },
                params.endDate?.let { DateFormatter.formatTimestamp(it) }
            )
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * The product id goes in the last argument, with the filter and id slots before it passed as
     * null.
     */
    fun getProductChannels(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortChannelDto>> =
        rest
            .shortChannels(params.offset, params.limit, null, null, null, null, null, params.productId)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * Same pattern as getProductChannels, for movies.
     */
    fun getProductMovies(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortVodDto>> =
        rest
            .shortMovies(params.offset, params.limit, null, null, null, null, params.productId)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * Same pattern as getProductChannels, for series.
     */
    fun getProductSeries(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortVodDto>> =
        rest
            .shortSeries(params.offset, params.limit, null, null, null, params.productId)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollection(id: String): Single<CollectionDto> =
        rest.collectionDetails(id).map { it.data }

    /**
     * Every collection list sends the collection id and the params' filtersParams as they are;
     * only the endpoint and the item type differ between these methods.
     */
    fun getCollectionMovies(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortVodDto>> =
        rest
            .collectionMovies(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionSeries(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortVodDto>> =
        rest
            .collectionSeries(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionAudioshows(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortAudioshowDto>> =
        rest
            .collectionAudioShows(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionEvents(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortEventDto>> =
        rest
            .collectionEvents(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionNews(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, NewsDto>> =
        rest
            .collectionNews(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * Matches and highlights come back mixed in one list typed as MatchOrHighlightDto.
     */
    fun getCollectionMatchesAndHighlights(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, MatchOrHighlightDto>> =
        rest
            .collectionMatches(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionChannels(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortChannelDto>> =
        rest
            .collectionChannels(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    fun getCollectionRadio(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, RadioStationDto>> =
        rest
            .collectionRadioStations(params.collectionId, params.offset, params.limit, params.filtersParams)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * Picks DRM, protocol, screen size and connection type, then asks for the stream of one item.
     * Cast requests use the cast DRM finder, DASH for anything but radio, a fixed 1920x1080 size
     * and report wifi, whatever the phone's own state.
     */
    fun getStream(type: String, id: String, drms: List<String>, isCast: Boolean, offline: Boolean): Single<StreamDto> {
        val config = ConfigLoader.currentConfig
        // Both finders choose from the drms the caller lists, using the config loaded at call
        // time.
        val drm = if (isCast) config.findCastDrm(drms) else config.findAllowedDrm(drms)

        // Radio stations get raw even when casting, because that branch is checked first;
        // otherwise local playback takes the protocol PlayerConfig gives for the chosen DRM.
        val protocol = when {
            type == "radio_stations" -> "raw"
            isCast -> "dash"
            else -> PlayerConfig.getProtocolFor(drm)
        }

        // The cached player value is attached only when the chosen DRM is verimatrix and is null
        // otherwise.
        val verimatrixChipset = if (drm == "verimatrix") PlayerInfoCache.getInstance().cachedValue else null

        // The local size is read in landscape from the current activity, and streamInfo gets y
        // before x.
        val screenSize = if (isCast) Point(1920, 1080) else DisplayUtils.getLandscapeDisplaySize(CurrentActivityTracker.getCurrentActivity())
        // For local playback any status other than CONNECTED_WIFI, including no connection, is
        // reported as mobile.
        val conn = if (!isCast && ConnectionManager.status != ConnectionStatus.CONNECTED_WIFI) "mobile" else "wifi"

        // The offline flag becomes the string offline, or null when false.
        return rest
            .streamInfo(
                type, id, drm, protocol, screenSize.y, screenSize.x, "h264", "mp4a",
                verimatrixChipset, conn, if (offline) "offline" else null
            ).map { it.data!! }
    }

    /**
     * Each filter list is joined with commas, and an empty list is sent as null rather than an
     * empty string: genres [a, b] give a,b, while genres [] give null.
     */
    fun getShortMovies(params: PaginationWithFiltersParams): Single<ItemsChunk<PaginationWithFiltersParams, ShortVodDto>> {
        return rest
            .shortMovies(
                params.offset, params.limit,
                params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            ).map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
    }

    /**
     * Uses offset 0 and the chunk size as limit so each request can return every id of its chunk;
     * 120 ids make chunks of 50, 50 and 20, and so three requests.
     */
    fun getMoviesByIds(ids: List<String>): Single<List<ShortVodDto>> =
        loadInChunks(ids) { chunk -> rest.shortMovies(0, chunk.size, null, null, null, chunk.joinToString(",")) }

    /**
     * Pages through a caller-held id list instead of a server offset: offset and limit slice the
     * ids, and the request itself always starts at 0.
     */
    fun getPaginatedMoviesByIds(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortVodDto>> {
        // Clamped to the list size. The offset must not exceed ids.size, or subList throws. With
        // 120 ids and limit 50, offset 50 gives 100 and offset 100 gives 120.
        val endIndex = min(params.offset + params.limit, params.ids.size)

        val ids = params.ids.subList(params.offset, endIndex)
        // An empty slice, as from an empty id list, answers with an empty chunk and sends no
        // request.
        return if (ids.isEmpty()) {
            Single.just(ItemsChunk(emptyList()))
        } else {
            // Next params exist only while ids remain: offset 50 yields a next offset of 100,
            // while offset 100 reaches 120 and yields none, which ends paging.
            rest
                .shortMovies(0, params.limit, null, null, null, ids.joinToString(","))
                .map { response ->
                    ItemsChunk(
                        response.data,
                        params.copy(offset = endIndex).takeIf { endIndex < params.ids.size }
                    )
                }
        }
    }

    fun getMovieDetails(id: String): Single<MovieDetailsDto> =
        rest.movieDetails(id).map { it.data }

    fun getPage(): Single<List<PageDto>> =
        rest.pages().map { it.data }

    fun getProgram(id: String): Single<ProgramDto> =
        rest.programDetails(id).map { it.data!! }

    fun getPromoCodeInfo(id: String): Single<PromoCodeData> =
        rest.promoCodeDetails(id)
            .singleErrorWhen { it.data == null }
            .map { it.data!! }

    fun getQuestions(platform: String): Single<List<QuestionDto>> =
        rest.getQuestions(platform).map { it.data }

    fun getQuestionPlatforms(): Single<List<QuestionPlatformDto>> =
        rest.faqPlatforms().map { it.data }

    /**
     * Same empty-to-null filter joining as getShortMovies; the third argument is passed as null.
     */
    fun getRadioStations(params: PaginationWithFiltersParams): Single<ItemsChunk<PaginationWithFiltersParams, RadioStationDto>> {
        return rest
            .radioStations(
                params.offset, params.limit, null,
                params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            ).map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
    }

    /**
     * Like the audioshow search, any failure becomes an empty chunk instead of an error.
     */
    fun getRadioStationsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, RadioStationDto>> =
        rest
            .searchRadioStations(params.offset, params.limit, params.query)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
            .onErrorReturn { ItemsChunk(emptyList()) }

    /**
     * Same filter handling as getShortMovies, for series.
     */
    fun getShortSeries(params: PaginationWithFiltersParams): Single<ItemsChunk<PaginationWithFiltersParams, ShortVodDto>> {
        return rest
            .shortSeries(
                params.offset, params.limit,
                params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            ).map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
    }

    fun getSeriesDetails(id: String): Single<SeriesDetailsDto> =
        rest.seriesDetails(id).map { it.data!! }

    fun checkForAvailability(): Single<OneItemResponse<CountryAvailability>> =
        rest.countryAvailability(defQuery)
            .singleErrorWhen { it.data == null }

    fun getNetworkInfo(): Single<NetworkInfoDto> =
        rest.networkInfo().map { it.data }

    /**
     * Only the date part of day is sent, formatted by formatDateOnly; to is passed through as
     * given.
     */
    fun getEventsForDay(channelId: String, day: Date, to: String): Single<List<ProgramEventDto>> =
        rest.programEventsForChannel(channelId, DateFormatter.formatDateOnly(day), to).map { it.data }

    fun getProgramEvents(programId: String, channelId: String, eventId: String): Single<List<ProgramEventDto>> =
        rest.programEventsByProgram(programId, channelId, eventId).map { it.data }

    fun getProgramEvent(id: String): Single<ProgramEventDto> =
        rest.programEventDetails(id).map { it.data!! }

    /**
     * startWithIds fills one of two request slots, chosen by firstIdsMode, and neither when it is
     * empty. After paging, items are sorted stably by position in startWithIds, with unlisted
     * channels keyed at Int.MAX_VALUE so they keep server order at the end: startWithIds [c, a]
     * and a page [a, x, c] give [c, a, x]. The sort works within one page only.
     */
    fun getShortChannels(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> =
        rest
            .shortChannels(
                params.offset,
                params.limit,
                params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                params.startWithIds.takeIf { it.isNotEmpty() && params.firstIdsMode }?.joinToString(","),
                params.startWithIds.takeIf { it.isNotEmpty() && !params.firstIdsMode }?.joinToString(","),
                null,
                params.catchupAvailable
            )
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }
            .map { chunk ->
                // channels listed in startWithIds keep the order given there
                chunk.copy(
                    items = chunk.items.sortedBy { channel ->
                        params.startWithIds.indexOf(channel.id).takeIf { it >= 0 } ?: Int.MAX_VALUE
                    }
                )
            }

    /**
     * Same slicing and next-offset logic as getPaginatedMoviesByIds, for channels; the ids go in
     * the sixth argument of shortChannels.
     */
    fun getPaginatedChannelsByIds(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortChannelDto>> {
        val endIndex = min(params.offset + params.limit, params.ids.size)
        val ids = params.ids.subList(params.offset, endIndex)
        return if (ids.isEmpty()) {
            Single.just(ItemsChunk(emptyList()))
        } else {
            rest
                .shortChannels(0, params.limit, null, null, null, ids.joinToString(","))
                .map { response ->
                    ItemsChunk(
                        response.data,
                        params.copy(offset = endIndex).takeIf { endIndex < params.ids.size }
                    )
                }
        }
    }

    /**
     * Channel counterpart of getMoviesByIds, split by loadInChunks into groups of 50.
     */
    fun getAllShortChannels(ids: List<String>): Single<List<ShortChannelDto>> =
        loadInChunks(ids) { chunk -> rest.shortChannels(0, chunk.size, null, null, null, chunk.joinToString(",")) }

    /**
     * Here the ids come first and offset and limit after, matching the argument order of
     * episodesByIds.
     */
    fun getEpisodesByIds(ids: List<String>): Single<List<EpisodeWithShortSeriesAndSeasonDto>> =
        loadInChunks(ids) { chunk -> rest.episodesByIds(chunk.joinToString(","), 0, chunk.size) }

    fun getMatchDetails(id: String): Single<MatchDetailsDto> =
        rest.matchDetails(id).map { it.data!! }

    fun getCompetition(id: String): Single<CompetitionDto> =
        rest.competitionDetails(id).map { it.data!! }

    /**
     * Passes the competition id with the id list null; getMatchesByIds does the reverse.
     */
    fun getMatches(params: MatchesParams): Single<ItemsChunk<MatchesParams, MatchDto>> =
        rest.competitionMatches(params.competitionId, null, params.offset, params.limit)
            .map { response -> ItemsChunk.fromResponse(response, params) { copy(offset = it) } }

    /**
     * Sends all ids in one request with limit 50, without the splitting loadInChunks does.
     */
    fun getMatchesByIds(ids: List<String>): Single<List<MatchDto>> =
        rest.competitionMatches(null, ids.joinToString(","), 0, pageSize)
            .map { it.data }

    fun getChannelDetails(id: String): Single<ChannelDetailsDto> =
        rest.channelDetails(id).map { it.data }

    /**
     * A getter, so each read builds a new Single and a new request on noAuthRest; nothing is
     * cached here.
     */
    val config: Single<ConfigDto>
        get() = noAuthRest.genericConfig().map { it.data!! }

    val androidConfig: Single<AndroidConfigDto>
        get() = noAuthRest.androidConfig().map { it.data }

    /**
     * Auth and device configs also go through noAuthRest.
     */
    fun getAuthConfig(): Single<AuthConfigDto> =
        noAuthRest.authConfig().map { it.data!! }

    fun getNoVpaidDevicesList(): Single<NoVpaidDevicesListDto> =
        noAuthRest.vpaidDevicesConfig().map { it.data!! }

    fun getPartDetails(id: String): Single<AudioshowDetailsDto.PartDto> =
        rest.audioshowPartDetails(id).map { it.data }

    /**
     * Builds a new ApiQuery on each read, expanding avatar with image, and fills it with the
     * default query; the raw list response is returned without mapping.
     */
    val avatars: Single<ListItemsResponse<AvatarData>>
        get() {
            val query = ApiQuery()
            query.expand("avatar").with("image")
            return rest.avatars(query.fill(defQuery))
        }

    fun getNews(id: String): Single<NewsDto> {
        return rest.newsDetails(id).map { it.data!! }
    }

    /**
     * Plan types are sent by enum name, content types are deduplicated and every id is kept: two
     * movies and one episode send two api types but three ids.
     */
    fun getBestPrices(
        resources: List<ContentToPurchase>,
        types: List<PaymentPlan.RentPlan.Type>
    ): Single<List<BestPriceDto>> =
        rest.bestPrices(
            types.joinToString(separator = ",") { it.name },
            resources.map { it.apiType }.distinct().joinToString(separator = ","),
            resources.joinToString(separator = ",") { it.id }
        ).map { it.data }

    fun vote(resourceType: String, id: String, action: String): Single<VoteDto> =
        rest.voteOnResource(resourceType, id, action)
            .map {
                it.data
            }

    /**
     * toCompletable drops the response body and keeps only success or error.
     */
    fun deleteVote(resourceType: String, id: String): Completable =
        rest.deleteVote(resourceType, id).toCompletable()

    fun getVote(resourceType: String, id: String): Single<VoteDto> =
        rest.resourceVotes(resourceType, id)
            .map {
                it.data
            }

    fun searchSuggestions(searchQuery: String): Single<List<SearchSuggestionDto>> =
        rest
            .searchSuggestions(searchQuery)
            .map { it.data }

    fun searchTopMatch(searchQuery: String): Single<List<TopMatchDto>> =
        rest
            .topMatch(searchQuery)
            .map { it.data }

    fun findRemote(): Completable =
        rest.findMyRemote().toCompletable()

    // loads the ids in groups of pageSize and joins the results in one list
    private fun <T> loadInChunks(
        ids: List<String>,
        loadChunk: (List<String>) -> Single<ListItemsResponse<T>>
    ): Single<List<T>> {
        // An empty id list returns at once with no request.
        return if (ids.isEmpty()) {
            Single.just(emptyList())
        } else {
            // Index divided by pageSize gives the group, so indexes 0 to 49 form group 0 and 50 to
            // 99 group 1. flatMap subscribes to every chunk request and merges them, so the joined
            // list may follow the order responses arrive rather than chunk order, and one failing
            // chunk fails the whole Single.
            ids
                .withIndex()
                .groupBy { indexedValue -> indexedValue.index / pageSize }
                .values
                .map { indexedValues -> indexedValues.map { it.value } }
                .let { chunks -> Observable.from(chunks) }
                .flatMap { chunk -> loadChunk(chunk).toObservable() }
                .toList()
                .map { responses -> responses.flatMap { it.data } }
                .toSingle()
        }
    }

    /**
     * Reads a new Calendar in the default time zone on every access, then rounds it down by the
     * start rule.
     */
    private val nowRoundedToQuarterHour: Long
        get() {
            val calendar = Calendar.getInstance()
            return roundToQuarterHour(calendar, true)
        }

    /**
     * Returns the epoch millis of the changed calendar. isStart picks whether the minute is
     * rounded down (start) or up (end) to a quarter hour.
     */
    private fun roundToQuarterHour(calendar: Calendar, isStart: Boolean): Long {
        // round edges time to quarter an hour
        val minutes = calendar.get(Calendar.MINUTE)

        val minuteInterval = 15
        // shift is used only by the start branch; ends use the ceiling formula instead.
        val shift = if (isStart) -1 else 1

        // For a start the minute becomes minutes plus shift, cut down to a multiple of 15; a zero
        // minute stays zero. For a start at 10:37 that gives 36, which becomes 10:30. An end is
        // raised to the next multiple of 15, so 10:44 and 10:50 become 10:45 and 11:00. Seconds
        // and milliseconds are left as they were, and the passed calendar is changed in place.
        calendar.set(
            Calendar.MINUTE,
            if (minutes == 0) 0
            else if (isStart) (minutes + shift) / minuteInterval * minuteInterval
            else (minutes + minuteInterval - 1) / minuteInterval * minuteInterval
        )
        return calendar.timeInMillis
    }

    /**
     * Null stays null so the caller's defaults apply. A value is copied into a new default-zone
     * Calendar, so no shared calendar is changed by the rounding.
     */
    private fun Long?.roundToQuarterHourOrNull(isStart: Boolean): Long? {
        return if (this != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = this
            roundToQuarterHour(calendar, isStart)
        } else {
            null
        }
    }

    companion object {
        /**
         * Shared size: the page size of AllItemsLoaderImpl, the group size of loadInChunks and the
         * limit of getMatchesByIds.
         */
        private const val pageSize = 50

        /**
         * Built when the companion is first used, from the server URL held at that moment. A later
         * URL change has no effect until resetRestFactory runs.
         */
        var authCreator: RetrofitProvider<ApiService> = buildCreator(true)

        /**
         * Built the same way as authCreator but from the cached client, without auth.
         */
        var noAuthCreator: RetrofitProvider<ApiService> = buildCreator(false)

        /**
         * Read each time a method runs, so a Single already created keeps the service it was built
         * from, even if resetRestFactory runs before that Single is subscribed.
         */
        val rest: ApiService
            get() = authCreator.get()

        val noAuthRest: ApiService
            get() = noAuthCreator.get()

        /**
         * Replaces both providers and reads the server URL again; only calls made after this point
         * use the new URL.
         */
        fun resetRestFactory() {
            authCreator = buildCreator(true)
            noAuthCreator = buildCreator(false)
        }

        /**
         * withAuth picks the authenticated client over the cached one; both providers use the URL
         * read at this moment.
         */
        private fun buildCreator(withAuth: Boolean): RetrofitProvider<ApiService> {
            val serverUrl = ApiServerUrl.getInstance().value
            val client = if (withAuth) ApiClients.getAuthClient() else ApiClients.getCachedClient()
            return RetrofitProvider(serverUrl, client, ApiService::class.java)
        }

        /**
         * Read from ApiUtils on every access rather than copied once.
         */
        private val defQuery: Map<String, String>
            get() = ApiUtils.defQuery
    }
}
