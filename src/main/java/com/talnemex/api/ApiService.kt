/*
 * Declares the app's HTTP API as a Retrofit interface. Each method returns an RxJava 1 Single
 * wrapped in one of three types: OneItemResponse for one resource, ListItemsResponse for a page of
 * items, or BaseServerResponse when no payload is read. Each annotation fixes the path, sort
 * order, the related objects to expand and the fields to return. Method parameters add ids, paging
 * and filters at call time. Methods are independent of one another: none keeps state or depends on
 * another having been called. Many reads send a Cache-Control max-stale header, which controls how
 * long a cached answer may be reused after it goes stale.
 */
package com.talnemex.api

import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.AvatarData
import com.talnemex.data.CountryAvailability
import com.talnemex.v3.dto.AccessDto
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.BannerDto
import com.talnemex.v3.dto.BestPriceDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.dto.CompetitionDto
import com.talnemex.v3.dto.EpisodeWithSeriesDetailsDto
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

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Single

/**
 * Retrofit builds the implementation, typically through Retrofit.create. Every path begins with
 * "/", so it resolves from the host root of the base URL and replaces any path the base URL
 * carries. With Retrofit's Rx adapter, no request is sent until the returned Single is subscribed.
 */
interface ApiService {

    /**
     * The id fills {id} in the path. The expand list pulls the movie's nested objects, such as
     * cast members with their persons, the trailer with its images and video file, and studios,
     * into the same response. Adding or dropping an entry here changes what arrives in
     * MovieDetailsDto.
     */
    @GET("/v1/movies/{id}.json?expand[movie]=images,genres,external_catalog.images," +
            "certification_ratings,cast_members,cast_members.person,ratings,countries,trailer," +
            "trailer.images,trailer.video_file,studios,video_file,distribution,language,content_storage_time")
    /**
     * This request header lets an HTTP cache answer with a stored response up to 3600 seconds (one
     * hour) past its expiry. It has an effect only when the client has a cache configured.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun movieDetails(@Path("id") id: String): Single<OneItemResponse<MovieDetailsDto>>

    /**
     * The fields lists limit the movie to id, slug, name, markers, release_date and
     * external_deeplink. shortSeries, collectionMovies, collectionSeries, searchMovies and
     * searchSeries request the same lists into the same ShortVodDto, so a change here should be
     * mirrored there.
     */
    @GET("/v1/movies.json?sort=relevance&&expand[movie]=images,genres,external_catalog.images,studios.images" +
            "&fields[movie]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    @Headers("Cache-Control: max-stale=3600")
    fun shortMovies(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[genres_id_in]") genreIds: String? = null,
            @Query("filter[language_iso2_in]") languageIso2: String? = null,
            @Query("filter[countries_id_in]") countries: String? = null,
            @Query("filter[id_in]") movieIds: String? = null,
            @Query("filter[products_id_in]") packageIds: String? = null
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * collectionMovies and the other collection* methods share the collection_items endpoint. Only
     * their expand and fields lists differ, and those lists decide which item type comes back with
     * data.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[movie]=images,genres," +
            "external_catalog.images,studios.images&fields[movie]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    /**
     * Retrofit appends parameters in declaration order after the fixed query, with the map entries
     * last. For example, id "12", offset 0, limit 20 and map {a=b} give
     * ...&filter[collection_id_eq]=12&page[offset]=0&page[limit]=20&a=b. A map key that repeats a
     * fixed key is sent twice.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun collectionMovies(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * Audio shows in a collection use the same audio_show fields and expansions as
     * searchAudioShows, so both fill ShortAudioshowDto the same way.
     */
    @GET("/v1/collection_items.json?sort=relevance&fields[audio_show]=id,slug,name,markers,alt_description&expand[audio_show]=images,genres")
    @Headers("Cache-Control: max-stale=3600")
    fun collectionAudioShows(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<ShortAudioshowDto>>

    /**
     * The radio_station fields and expansions match radioStations and searchRadioStations, which
     * fill the same RadioStationDto.
     */
    @GET("/v1/collection_items.json?sort=relevance&fields[radio_station]=id,name,description,number&expand[radio_station]=images,genres")
    @Headers("Cache-Control: max-stale=3600")
    fun collectionRadioStations(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<RadioStationDto>>

    /**
     * No fields list is given, so each news item comes back whole. The images and video_file
     * expansion matches newsDetails.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[news]=images,video_file")
    @Headers("Cache-Control: max-stale=3600")
    fun collectionNews(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<NewsDto>>

    /**
     * Both filters are non-null and are sent on every call. The v1 endpoint expands only the
     * resource the access applies to.
     */
    @GET("/v1/accesses.json?expand[access]=resource")
    @Headers("Cache-Control: max-stale=20")
    fun accesses(
            @Query("filter[resource_type_in]") resourceType: String,
            @Query("filter[resource_id_in]") resourceId: String
    ): Single<ListItemsResponse<AccessDto>>

    /**
     * The v3 endpoint also expands the reason object, its rent plan and expires_at into
     * ExtendedAccessDto. Like the v1 call and bestPrices, it allows only 20 seconds of staleness.
     */
    @GET("/v3/accesses.json?expand[access]=reason_object,reason_object.rent_plan,resource,expires_at")
    @Headers("Cache-Control: max-stale=20")
    fun extendedAccesses(
            @Query("filter[resource_type_in]") resourceType: String,
            @Query("filter[resource_id_in]") resourceId: String
    ): Single<ListItemsResponse<ExtendedAccessDto>>

    /**
     * Episodes come with a trimmed parent: the series is cut to id, name and has_season, and the
     * season to its number. Nested series images are expanded through the series.external_catalog
     * and series.studios paths.
     */
    @GET("/v1/episodes.json?expand[episode]=images,series,season,series.external_catalog.images,series.studios.images,video_file,content_storage_time" +
            "&fields[episode]=id,slug,name,number,markers,downloadable" +
            "&fields[season]=number" +
            "&fields[series]=id,name,has_season" +
            "&fields[external_catalog]=images")
    /**
     * episodeId is passed unchanged into filter[id_in], and the caller supplies paging.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun episodesByIds(
            @Query("filter[id_in]") episodeId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>>

    /**
     * Besides the episode's own content_storage_time, this loads the whole parent series: every
     * season with every episode's images, distribution, video file, markers and slug. The response
     * grows with the size of the series.
     */
    @GET("/v1/episodes/{id}.json?expand[episode]=series.images,series.external_catalog.images," +
            "series.seasons,series.language,series.seasons.episodes,series.seasons.episodes.images," +
            "series.seasons.episodes.distribution,series.seasons.episodes.video_file," +
            "series.genres,series.cast_members,series.cast_members.person," +
            "series.certification_ratings,series.ratings,series.trailer,series.trailer.video_file,series.studios.images," +
            "series.seasons.episodes.markers,content_storage_time,series.seasons.slug,series.seasons.episodes.slug")
    /**
     * Allows the full series tree to be reused from cache for up to an hour past expiry.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun episodeDetails(@Path("id") id: String): Single<OneItemResponse<EpisodeWithSeriesDetailsDto>>

    /**
     * This mirrors the series part of episodeDetails rooted at the series. Unlike episodeDetails,
     * it also expands content_storage_time on every episode of every season.
     */
    @GET("/v1/series/{id}.json?expand[series]=images,external_catalog.images,seasons,language,seasons.episodes," +
            "seasons.episodes.images,seasons.episodes.distribution," +
            "seasons.episodes.video_file,genres,cast_members,cast_members.person," +
            "certification_ratings,ratings,trailer,trailer.video_file," +
            "studios.images,seasons.episodes.markers,seasons.episodes.content_storage_time,seasons.slug,seasons.episodes.slug")
    /**
     * Same one-hour staleness allowance as movieDetails and episodeDetails.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun seriesDetails(@Path("id") id: String): Single<OneItemResponse<SeriesDetailsDto>>

    /**
     * The fixed query and fields match shortMovies, so movies and series both fill ShortVodDto.
     */
    @GET("/v1/series.json?sort=relevance&expand[series]=images,genres,external_catalog.images,studios.images" +
            "&fields[series]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    /**
     * Unlike shortMovies, there is no filter[id_in], so series cannot be requested by id here.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun shortSeries(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[genres_id_in]") genreIds: String? = null,
            @Query("filter[language_iso2_in]") languageIso2: String? = null,
            @Query("filter[countries_id_in]") countries: String? = null,
            @Query("filter[products_id_in]") packageIds: String? = null
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * Series in a collection use the same series fields as shortSeries and searchSeries.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[series]=images,genres,external_catalog.images,studios.images&fields[series]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    /**
     * The caller adds extra filters through queryMap.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun collectionSeries(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * The channel fields, including position and catchup_availability, are shared with
     * collectionChannels and searchChannels, which all fill ShortChannelDto.
     */
    @GET("/v1/channels.json?sort=relevance&expand[channel]=images,live_preview" +
            "&fields[channel]=id,slug,name,catchup_availability,markers,position")
    /**
     * Retrofit sends non-null Boolean and Int values through toString. For example, hasCatchup
     * true sends "true" and position 5 sends "5". A null value is left out. channelIds and
     * channelIdsExcept may both be set in one call.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun shortChannels(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[genres_id_in]") genreIds: String? = null,
            @Query("filter[language_iso2_in]") languageIso2: String? = null,
            @Query("filter[countries_id_in]") countries: String? = null,
            @Query("filter[id_in]") channelIds: String? = null,
            @Query("filter[id_not_in]") channelIdsExcept: String? = null,
            @Query("filter[products_id_in]") packageIds: String? = null,
            @Query("filter[catchup_available_true]") hasCatchup: Boolean? = null,
            @Query("filter[position_eq]") position: Int? = null
    ): Single<ListItemsResponse<ShortChannelDto>>

    /**
     * The detail call adds live_stream, distribution and certification_ratings to the expansions
     * that the short channel lists use.
     */
    @GET("/v1/channels/{id}.json?expand[channel]=images,live_preview,live_stream,distribution,certification_ratings")
    @Headers("Cache-Control: max-stale=3600")
    fun channelDetails(@Path("id") id: String): Single<OneItemResponse<ChannelDetailsDto>>

    /**
     * Channels in a collection are returned with the same fields as shortChannels.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[channel]=images,live_preview" +
            "&fields[channel]=id,slug,name,catchup_availability,markers,position")
    /**
     * The caller adds extra filters through queryMap.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun collectionChannels(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<ShortChannelDto>>

    /**
     * All three values are non-null and are always sent. The 30-second staleness allowance is far
     * shorter than the one hour used for catalog lists.
     */
    @GET("/v2/epg/program_events.json")
    @Headers("Cache-Control: max-stale=30")
    fun programEventsForChannel(
            @Query("channel_id") channelId: String,
            @Query("pivot_date") pivotDate: String,
            @Query("region_uid") regionUid: String
    ): Single<ListItemsResponse<ProgramEventDto>>

    /**
     * The program id fills the path. There is no Cache-Control header, so no staleness allowance
     * is requested.
     */
    @GET("/v2/epg/programs/{program_id}/program_events.json")
    fun programEventsByProgram(
            @Path("program_id") programId: String,
            @Query("channel_id") channelId: String,
            @Query("region_uid") region: String
    ): Single<ListItemsResponse<ProgramEventDto>>

    /**
     * The fields and expansions for program events and their channel are the same as in
     * searchEpgEvents. Both fill ShortEventDto.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[program_event]=channel,channel.catchup_availability,channel.images,images" +
            "&fields[program_event]=id,name,start_at,end_at" +
            "&fields[channel]=id,name,images,catchup_availability")
    /**
     * The caller adds extra filters through queryMap.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun collectionEvents(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<ShortEventDto>>

    /**
     * This sends no expand or fields and no cache header, so the response is whatever the v2
     * endpoint returns by default.
     */
    @GET("/v2/epg/program_events/{id}.json")
    fun programEventDetails(@Path("id") id: String): Single<OneItemResponse<ProgramEventDto>>

    /**
     * A collection may hold both matches and highlights, so both types are expanded into
     * MatchOrHighlightDto. The match expansion is the same as in competitionMatches.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[competition_match]=competitors,competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images&expand[competition_highlight]=images")
    @Headers("Cache-Control: max-stale=3600")
    fun collectionMatches(
            @Query("filter[collection_id_eq]") collectionId: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @QueryMap queryMap: Map<String, String>
    ): Single<ListItemsResponse<MatchOrHighlightDto>>

    /**
     * A null date bound is left out of the query.
     */
    @GET("/v1/search/movies.json?sort=relevance&expand[movie]=images,genres,external_catalog.images,studios.images" +
            "&fields[movie]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    /**
     * The query string is required, and paging is supplied by the caller.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun searchMovies(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("query") query: String,
            @Query("filter[query_date_gteq]") dateFrom: String?,
            @Query("filter[query_date_lteq]") dateTo: String?
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * Same fields and expansions as searchMovies, over series.
     */
    @GET("/v1/search/series.json?sort=relevance&expand[series]=images,genres,external_catalog.images,studios.images" +
            "&fields[series]=id,slug,name,markers,release_date,external_deeplink" +
            "&fields[external_catalog]=images,platforms_package_id" +
            "&fields[genre]=id,name")
    /**
     * Same one-hour staleness allowance as searchMovies.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun searchSeries(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("query") query: String,
            @Query("filter[query_date_gteq]") dateFrom: String?,
            @Query("filter[query_date_lteq]") dateTo: String?
    ): Single<ListItemsResponse<ShortVodDto>>

    /**
     * Unlike searchMovies, this sends no sort parameter and no cache header. A null date bound is
     * still left out.
     */
    @GET("/v1/search/audio_shows.json?fields[audio_show]=id,slug,name,markers,alt_description&expand[audio_show]=images,genres")
    fun searchAudioShows(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("query") query: String,
            @Query("filter[query_date_gteq]") dateFrom: String?,
            @Query("filter[query_date_lteq]") dateTo: String?
    ): Single<ListItemsResponse<ShortAudioshowDto>>

    /**
     * Channel search takes no date bounds, only the query and paging.
     */
    @GET("/v1/search/channels.json?sort=relevance&expand[channel]=images,live_preview" +
            "&fields[channel]=id,slug,name,catchup_availability,markers,position")
    /**
     * Cached results may be reused for up to an hour past expiry.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun searchChannels(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("query") query: String
    ): Single<ListItemsResponse<ShortChannelDto>>

    /**
     * The resource types are fixed to channels, movies and series in the URL. Only the query
     * varies.
     */
    @GET("/v1/search/suggestions.json?filter[resource_type_in]=channels,movies,series")
    fun searchSuggestions(@Query("query") query: String): Single<ListItemsResponse<SearchSuggestionDto>>

    /**
     * All six parameters are non-null, so each is always sent. startFrom becomes the lower bound
     * on start_at, and startTo becomes the upper bound on end_at.
     */
    @GET("/v1/search/epg/program_events.json?sort=relevance&expand[program_event]=channel,channel.catchup_availability,channel.images,images&fields[program_event]=id,name,start_at,end_at&fields[channel]=id,name,images,catchup_availability")
    fun searchEpgEvents(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[start_at_gt]") startFrom: String,
            @Query("filter[end_at_lt]") startTo: String,
            @Query("filter[live_or_catchup_availability_period_cont]") liveOrCatchup: String,
            @Query("query") query: String
    ): Single<ListItemsResponse<ShortEventDto>>

    /**
     * The URL fixes page[limit]=1 and sets a separate expand and fields pair for each resource
     * type the result may be.
     */
    @GET("/v1/search/top_match.json?page[limit]=1&filter[resource_type_in]=channels,movies,series,program_events" +
            "&expand[channel]=images&fields[channel]=id,name,object" +
            "&expand[movie]=images&fields[movie]=id,name,object" +
            "&expand[series]=images&fields[series]=id,name,object" +
            "&expand[radio_stations]=images&fields[radio_stations]=id,name,object" +
            "&expand[audio_shows]=images&fields[audio_shows]=id,name,object" +
            "&expand[program_event]=images&fields[program_event]=id,name,object")
    /**
     * No cache header is sent, so a top match is not asked to be served stale.
     */
    fun topMatch(@Query("query") query: String): Single<ListItemsResponse<TopMatchDto>>

    /**
     * Platform list for the FAQ, with no parameters.
     */
    @GET("/v1/faq/platforms.json")
    fun faqPlatforms(): Single<ListItemsResponse<QuestionPlatformDto>>

    /**
     * Both filters default to null. With neither set, only sort=relevance is sent.
     */
    @GET("/v1/faq/questions.json?sort=relevance")
    fun getQuestions(
            @Query("filter[platforms_include]") platformId: String? = null,
            @Query("filter[section_in]") questionSections: String? = null
    ): Single<ListItemsResponse<QuestionDto>>

    /**
     * The whole query comes from the caller's map. An empty map sends no query at all.
     */
    @GET("/v1/user/avatars.json")
    @Headers("Cache-Control: max-stale=3600")
    fun avatars(@QueryMap queryMap: Map<String, String>): Single<ListItemsResponse<AvatarData>>

    /**
     * The expansion is the same as collectionNews, so both return a full NewsDto.
     */
    @GET("/v1/news/{id}.json?expand[news]=images,video_file")
    fun newsDetails(@Path("id") id: String): Single<OneItemResponse<NewsDto>>

    /**
     * The path has no .json suffix and there is no cache header.
     */
    @GET("/v1/networks")
    fun networkInfo(): Single<OneItemResponse<NetworkInfoDto>>

    /**
     * This POST sends no body. Only the base response is parsed.
     */
    @POST("/v1/find_my_remote")
    fun findMyRemote(): Single<BaseServerResponse>

    /**
     * Same radio_station fields and expansions as collectionRadioStations.
     */
    @GET("/v1/radio_stations.json?sort=relevance&&fields[radio_station]=id,name,description,number" +
            "&expand[radio_station]=images,genres")
    /**
     * Every filter defaults to null and is left out when null.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun radioStations(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[id_in]") radioIds: String? = null,
            @Query("filter[genres_id_in]") genreIds: String? = null,
            @Query("filter[language_iso2_in]") languageIso2: String? = null,
            @Query("filter[countries_id_in]") countries: String? = null
    ): Single<ListItemsResponse<RadioStationDto>>

    /**
     * Radio search sends no sort and no cache header, unlike radioStations.
     */
    @GET("/v1/search/radio_stations.json?fields[radio_station]=id,name,description,number" +
            "&expand[radio_station]=images,genres")
    fun searchRadioStations(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("query") query: String
    ): Single<ListItemsResponse<RadioStationDto>>

    /**
     * The path has no .json suffix. The expand list brings each part's video file and
     * content_storage_time with the show.
     */
    @GET("/v1/audio_shows/{id}?expand[audio_show]=parts,parts.video_file,slug,images,alt_description,genres,countries,cast_members,certification_ratings,parts.content_storage_time")
    fun audioshowDetails(@Path("id") id: String): Single<OneItemResponse<AudioshowDetailsDto>>

    /**
     * Returns the nested PartDto type directly, cacheable for up to an hour.
     */
    @GET("/v1/parts/{id}")
    @Headers("Cache-Control: max-stale=3600")
    fun audioshowPartDetails(@Path("id") id: String): Single<OneItemResponse<AudioshowDetailsDto.PartDto>>

    /**
     * Both values become path segments. For example, resourceType "movies" and id "42" issue
     * DELETE /v1/movies/42/votes.
     */
    @DELETE("/v1/{resourceType}/{id}/votes")
    fun deleteVote(
            @Path("resourceType") resourceType: String,
            @Path("id") resourceId: String
    ): Single<BaseServerResponse>

    /**
     * Uses the same path as deleteVote but reads the VoteDto with GET.
     */
    @GET("/v1/{resourceType}/{id}/votes")
    fun resourceVotes(
            @Path("resourceType") resourceType: String,
            @Path("id") resourceId: String
    ): Single<OneItemResponse<VoteDto>>

    /**
     * The third value becomes the last path segment. For example, "movies", "42" and "5" issue
     * POST /v1/movies/42/votes/5 with no body.
     */
    @POST("/v1/{resourceType}/{id}/votes/{action}")
    fun voteOnResource(
            @Path("resourceType") resourceType: String,
            @Path("id") resourceId: String,
            @Path("action") ratingInStars: String
    ): Single<OneItemResponse<VoteDto>>

    /**
     * A null vcas or player is left out; the other query values are sent on every call.
     * screenHeight and screenWidth are sent as decimal strings.
     */
    @GET("/v1/{resource}/{id}/stream.json")
    fun streamInfo(
            @Path("resource") resource: String,
            @Path("id") id: String,
            @Query("drm") drmId: String,
            @Query("protocol") protocol: String,
            @Query("screen_height") screenHeight: Int,
            @Query("screen_width") screenWidth: Int,
            @Query("video_codec") videoCodec: String,
            @Query("audio_codec") audioCodec: String,
            @Query("vcas") vcasId: String?,
            @Query("device_connection_type") connectionType: String,
            @Query("player") player: String?
    ): Single<OneItemResponse<StreamDto>>

    /**
     * Programs are read from v1 epg, while program events use v2 epg. The parameter productId
     * fills {id}.
     */
    @GET("/v1/epg/programs/{id}.json?expand[program]=genres,images,cast_members,cast_members.person,program_type" +
            "&fields[program]=id,name,production_countries,production_year")
    /**
     * Program details may be reused for up to an hour past expiry.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun programDetails(@Path("id") productId: String): Single<OneItemResponse<ProgramDto>>

    /**
     * The whole query comes from the caller's map.
     */
    @GET("/v1/country_availability.json")
    fun countryAvailability(@QueryMap queryMap: Map<String, String>): Single<OneItemResponse<CountryAvailability>>

    /**
     * filterType selects the collection path. For example, "genres" requests
     * /v1/genres.json?sort=name. The fields entry applies only to language objects.
     */
    @GET("/v1/{filterType}.json?sort=name" +
            "&fields[language]=iso2,name&fields[language]=iso2,name")
    /**
     * All four parameters are non-null and are always sent.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun itemsByType(
            @Path("filterType") type: String,
            @Query("filter[resource_type_in]") resourceType: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<ItemWithNameDto>>

    /**
     * Expands the collection's search filter group together with its items.
     */
    @GET("/v1/collections/{id}.json?expand[collection]=search_filters_group.items")
    @Headers("Cache-Control: max-stale=3600")
    fun collectionDetails(@Path("id") id: String): Single<OneItemResponse<CollectionDto>>

    /**
     * No page[offset] or page[limit] is sent, so one call returns only what the server gives by
     * default. Navigation pages expand subpages three levels deep, with blocks and filter groups
     * at the first two levels.
     */
    @GET("/v3/pages.json?sort=relevance" +
            "&filter[type_in]=navigation_page,built_in_page,main_page,content_page,competition_page,web_page,single_collection_page" +
            "&expand[content_page]=images,blocks&expand[competition_page]=images,blocks&expand[web_page]=images" +
            "&expand[built_in_page]=images&expand[main_page]=blocks,images&expand[single_collection_page]=images,blocks.search_filters_group.items,blocks.collection" +
            "&expand[navigation_page]=images,subpages.subpages.subpages,subpages.subpages.blocks.collections,subpages.blocks.collections,subpages.blocks.search_filters_group.items,subpages.subpages.blocks.search_filters_group.items")
    /**
     * The page tree may be reused from cache for up to an hour past expiry.
     */
    @Headers("Cache-Control: max-stale=3600")
    fun pages(): Single<ListItemsResponse<PageDto>>

    /**
     * Expands stages with their groups, group competitors and standings, and stage standings with
     * each competitor's images.
     */
    @GET("/v1/competitions/competitions/{id}.json?" +
            "expand[competition]=stages,stages.groups,stages.groups.competitors," +
            "stages.groups.standings,stages.groups.competitors.images,stages.standings,stages.standings.competitor,stages.standings.competitor.images,")
    /**
     * No cache header is sent, so competition data is not asked to be served stale.
     */
    fun competitionDetails(@Path("id") id: String): Single<OneItemResponse<CompetitionDto>>

    /**
     * The expansion is the same as for collection matches, plus highlights and their images.
     */
    @GET("/v1/competitions/matches/{id}.json?expand[competition_match]=competitors," +
            "competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images,highlights,highlights.images")
    fun matchDetails(@Path("id") matchId: String): Single<OneItemResponse<MatchDetailsDto>>

    /**
     * competitionId and ids are nullable without defaults, so every caller passes them explicitly.
     * A null value is left out. competition_id is sent as a plain parameter, not as a filter.
     */
    @GET("/v1/competitions/matches.json?sort=starts_at&expand[competition_match]=competitors,competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images")
    fun competitionMatches(
            @Query("competition_id") competitionId: String?,
            @Query("filter[id_in]") ids: String?,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<MatchDto>>

    /**
     * Startup config, reusable for up to an hour past expiry.
     */
    @GET("/v1/client_configs/startup")
    @Headers("Cache-Control: max-stale=3600")
    fun authConfig(): Single<OneItemResponse<AuthConfigDto>>

    /**
     * Generic client config, reusable for up to an hour past expiry.
     */
    @GET("/v1/client_configs/generic")
    @Headers("Cache-Control: max-stale=3600")
    fun genericConfig(): Single<OneItemResponse<ConfigDto>>

    /**
     * The device list config uses the same one-hour staleness allowance.
     */
    @GET("/v1/client_configs/android_disable_vpaid_for_devices")
    @Headers("Cache-Control: max-stale=3600")
    fun vpaidDevicesConfig(): Single<OneItemResponse<NoVpaidDevicesListDto>>

    /**
     * Unlike the other client_configs calls, this sends no cache header.
     */
    @GET("/v1/client_configs/android")
    fun androidConfig(): Single<OneItemResponse<AndroidConfigDto>>

    /**
     * The page id is required and is sent as filter[pages_id_in]. Banner fields are limited to
     * those listed.
     */
    @GET("/v1/banners.json?sort=relevance&expand[banner]=images&fields[banner]=id,title,subtitle,deeplink,text_position")
    @Headers("Cache-Control: max-stale=3600")
    fun banners(
            @Query("filter[pages_id_in]") page: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Single<ListItemsResponse<BannerDto>>

    /**
     * The id fills the path, and the linked promo is expanded.
     */
    @GET("/v1/promo_codes/{id}.json?expand[promo_code]=promo")
    fun promoCodeDetails(
            @Path("id") id: String
    ): Single<OneItemResponse<PromoCodeData>>

    /**
     * Results are sorted by start_at. With channelId null, no channel filter is sent.
     */
    @GET("/v1/blackouts.json?sort=start_at")
    @Headers("Cache-Control: max-stale=3600")
    fun getBlackouts(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[channel_id_in]") channelId: String? = null
    ): Single<ListItemsResponse<ShortBlackoutDto>>

    /**
     * All three filters are required. As with the access calls, staleness is limited to 20
     * seconds.
     */
    @GET("/v3/purchases/best_price.json?expand[best_price]=resource,billing_price")
    @Headers("Cache-Control: max-stale=20")
    fun bestPrices(
            @Query("filter[plan_type_in]") planType: String,
            @Query("filter[resource_type_in]") resourceType: String,
            @Query("filter[resource_id_in]") resourceId: String
    ): Single<ListItemsResponse<BestPriceDto>>

}
