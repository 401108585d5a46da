/*
 * Builds the flat item list for a page made of blocks. interact loads every block through the
 * loader for its block type, turns each result into a list, combines the block streams with
 * combineLatest, concatenates their lists in block order and passes the result through
 * ItemEnricher, switching to the newest combined list. One-shot loads go through cacheIfNeeded,
 * which stores each successful result in segmentsCache keyed by the block. Collection blocks with
 * a positive updateIntervalSec are reloaded on a timer, and their cache entries expire after that
 * interval. Tournament table and events calendar blocks share one competition request per id
 * through competitionCache, and a block that fails contributes an empty list instead of ending the
 * page stream.
 */
package com.talnemex.v3.interactors.pages.blocks

import app.res.config.BooleanResources
import app.res.config.Integers
import com.talnemex.app.TvApplication
import com.talnemex.features.recommendations.GetUserRecommendations
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.Log
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.channels.ChannelWithEventsInteractor
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.interactors.competition.CompetitionCalendarInteractor2
import com.talnemex.v3.interactors.competition.CompetitionInteractor
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.interactors.favorites.GetFavoriteItemsInteractor
import com.talnemex.v3.interactors.favorites.GetMoviesByIdsInteractor
import com.talnemex.v3.interactors.banner.BannerListInteractor
import com.talnemex.v3.interactors.list.FilteredChunksInteractor
import com.talnemex.v3.interactors.matches.GetMatchesInteractor
import com.talnemex.v3.interactors.watched.ObserveWatchedMoviesAndEpisodesInteractor
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.CollectionBanner
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.CompetitionItem
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.PageBlockItem
import com.talnemex.v3.items.PageBlockType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.items.TournamentTableBlockHeader
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.params.CollectionType
import com.talnemex.v3.items.params.MatchesParams
import com.talnemex.v3.items.params.PaginationParams
import com.talnemex.v3.items.NewsHeaderItem

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

/**
 * Within this class, cacheEnabled only decides whether a collection may show its first item as a
 * banner; cacheIfNeeded caches regardless of it. pagesChanges only reaches the ItemEnricher.
 */
class ObserveBlocksPageStateInteractor(
    pageInteractor: SingleUseCase<VoteOfferItem?, in UseCaseHelpers>? = null,
    pagesChanges: Observable<Pair<String, String>>? = null,
    private val cacheEnabled: Boolean = true
) : SingleUseCase<List<Any>, PageItem.Blocks> {
    /**
     * Keeps the constructor argument without its in-projection, so interact can be called with a
     * plain UseCaseHelpers.
     */
    private val pageInteractor: SingleUseCase<VoteOfferItem?, UseCaseHelpers>? =
        pageInteractor as SingleUseCase<VoteOfferItem?, UseCaseHelpers>?
    private val collectionItemsInteractor = GetCollectionItemsInteractor()
    private val userRecommendations = GetUserRecommendations()
    /**
     * Read from application resources on first access and reused afterwards; decides how news
     * collections are laid out.
     */
    private val isLeanback = lazy {
        TvApplication.instance.resources.getBoolean(BooleanResources.is_leanback)
    }
    /**
     * Limit put into the loading params of every news collection request, read once on first use.
     */
    private val maxNewsCount = lazy {
        TvApplication.instance.resources.getInteger(Integers.news_limit)
    }
    private val continueWatchingInteractor =
        ObserveWatchedMoviesAndEpisodesInteractor(PaginationParams())
    private val favoriteChannelsInteractor =
        GetFavoriteItemsInteractor(ChannelsFavoritesManager, GetChannelsByIdsInteractor())
    private val currentProgramInteractor = ChannelWithEventsInteractor()
    private val favoriteMoviesInteractor =
        GetFavoriteItemsInteractor(MoviesFavoritesManager, GetMoviesByIdsInteractor())
    private val competitionInteractor = CompetitionInteractor()
    private val bannersInteractor = BannerListInteractor()
    private val eventsCalendarInteractor =
        CompetitionCalendarInteractor2(
            CompetitionCalendarInteractor2.CalendarWindow(2, 1)
        )
    /**
     * The cutoff date is computed once, when the instance is built, so it stays fixed for the
     * lifetime of this interactor; only matches starting after it are kept.
     */
    private val availableMatchesInteractor = FilteredChunksInteractor<MatchInfoItem, MatchesParams, Date>(
        GetMatchesInteractor(),
        // Start of the current day shifted by the raw offset of the default time zone
        Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            // Worked example at raw offset +3h: local midnight moves back to 21:00 local of the
            // previous day. rawOffset ignores daylight saving.
            add(Calendar.MILLISECOND, -timeZone.rawOffset)
        }.time
    ) { item, date -> item.startAt.after(date) }

    /**
     * One RxSingleCache per competition id, so a tournament table block and a calendar block of
     * the same competition reuse one request.
     */
    private val competitionCache = ConcurrentHashMap<String, RxSingleCache<CompetitionItem>>()

    /**
     * Every concatenated page list is passed through enrichItems of this merger.
     */
    private val segmentMerger = ItemEnricher(true, pagesChanges)

    /**
     * Keyed by block value, so blocks that are equal share one entry; a stored segment may be null
     * when the block had nothing to show.
     */
    private val segmentsCache = ConcurrentHashMap<PageBlockType, CachedSegment>()

    /**
     * Each branch yields a stream of lists: nullable single results become zero- or one-element
     * lists through the ToList mappers, and Filters and unknown types emit nothing. onErrorReturn
     * turns a failure into one empty list and then ends that block's stream, which keeps the last
     * value in combineLatest.
     */
    private fun loadBlockSegments(item: PageBlockType): Observable<List<Any>> {
        return when (item) {
            is PageBlockType.CollectionBlock -> observeCollection(item)
            is PageBlockType.MatchesList -> loadMatchesList(item).toObservable().map(MatchToListMapper)
            is PageBlockType.CompetitionEventsCalendar -> loadEventsCalendar(item).toObservable().map(CalendarToListMapper)
            is PageBlockType.TournamentTables -> loadTournamentTables(item).toObservable().map(NonNullListMapper)
            is PageBlockType.Banners -> loadBanners(item).toObservable().map(BannerToListMapper)
            is PageBlockType.RecommendationsBlock -> loadRecommendations(item).toObservable().map(RecommendationToListMapper)
            is PageBlockType.ContinueWatching -> observeContinueWatching().map(ContinueWatchingToListMapper)
            is PageBlockType.FavoriteChannels -> observeFavoriteChannels().map(FavoriteChannelToListMapper)
            is PageBlockType.FavoriteMovies -> observeFavoriteMovies().map(FavoriteMovieToListMapper)
            // VoteOffer is matched by equality, not by type.
            PageBlockType.VoteOffer -> loadVoteOffer().map(VoteOfferToListMapper)
            is PageBlockType.CurrentProgramLine -> loadCurrentProgram(item).toObservable().map(ItemToListMapper)
            is PageBlockType.Filters -> Observable.empty<List<Any>>()
            else -> Observable.empty<List<Any>>()
        }
            .map(ListCastMapper)
            .onErrorReturn(EmptyListOnError)
    }

    /**
     * combineLatest emits only after every block has emitted once, then again whenever any block
     * emits. For example, blocks A=[a1], B=[], C=[c1,c2] give [a1,c1,c2]; if B later emits [b1],
     * the result becomes [a1,b1,c1,c2].
     */
    private fun combineBlockSegments(list: List<PageBlockItem>): Observable<List<Any>> =
        list
            .map { loadBlockSegments(it.type) }
            .let {
                // With no blocks there is nothing to combine, so one empty list is emitted to
                // still produce a page.
                if (it.isEmpty()) {
                    Observable.just(emptyList())
                } else {
                    Observable.combineLatest(
                        it,
                        ArrayConcatenator
                    )
                }
            }

    /**
     * An empty first page maps to null, which SegmentToListMapper turns into an empty list;
     * hasMore is true whenever there is a next page.
     */
    private fun loadCollectionSegment(collection: PageBlockType.CollectionBlock): Single<List<Any>> =
        collectionItemsInteractor
            .interact(collection.collectionItem.itemsLoadingParams)
            .map { (items, nextPageParams) ->
                if (items.isEmpty()) {
                    null
                } else {
                    // A banner is made only when cacheEnabled and firstItemAsBanner hold and there
                    // are at least two items. With three items, item 0 becomes the banner and
                    // items 1 and 2 stay in the collection; with one item no banner is made.
                    val header = items.firstOrNull()?.takeIf { cacheEnabled }?.takeIf { collection.firstItemAsBanner && items.size > 1 }?.let { CollectionBanner.fromSource(it) }
                    if (header != null) {
                        CollectionWithItemsAndBanner(collection.collectionItem, items.subList(1, items.size), nextPageParams != null, header)
                    } else {
                        CollectionWithItems(collection.collectionItem, items, nextPageParams != null)
                    }
                }
            }.map(SegmentToListMapper)

    private val isLeanbackMode: Boolean get() = isLeanback.value

    /**
     * Emits null whenever the watched list is empty, which later becomes an empty block list.
     */
    private fun observeContinueWatching(): Observable<ShortSegmentItem?> =
        continueWatchingInteractor
            .interact(UseCaseHelpers())
            .map(ContinueWatchingSegmentMapper)

    /**
     * Not cached, so every page subscription requests the program line again.
     */
    private fun loadCurrentProgram(line: PageBlockType.CurrentProgramLine): Single<CurrentProgramLineItem> =
        currentProgramInteractor.interact(
            ChannelWithEventsInteractor.Params(
                line.channelSlug,
                line.title
            )
        )

    private fun observeFavoriteChannels(): Observable<ShortSegmentItem?> =
        favoriteChannelsInteractor
            .interact(UseCaseHelpers())
            .map(FavoriteChannelsSegmentMapper)

    private fun observeFavoriteMovies(): Observable<ShortSegmentItem?> =
        favoriteMoviesInteractor
            .interact(UseCaseHelpers())
            .map(FavoriteMoviesSegmentMapper)

    /**
     * Cached per block; the matches are already filtered to those starting after the cutoff date,
     * and an empty result is stored as null.
     */
    private fun loadMatchesList(matches: PageBlockType.MatchesList) =
        cacheIfNeeded(matches) {
            availableMatchesInteractor
                .interact(MatchesParams(matches.competitionId))
                .map {
                    if (it.isEmpty()) {
                        null
                    } else {
                        MatchesSegmentItem(
                            matches.competitionId,
                            it,
                            true
                        )
                    }
                }
        }

    /**
     * A null pagination result or one with no items gives a null segment; otherwise up to
     * PAGE_SIZE recommendations are shown under the block title.
     */
    private fun loadRecommendations(block: PageBlockType.RecommendationsBlock) =
        cacheIfNeeded(block) {
            userRecommendations
                .interact(PaginationParams())
                .map { pagesPagination ->
                    pagesPagination
                        ?.takeIf { it.items.isNotEmpty() }
                        ?.let {
                            ShortSegmentItem(
                                ShortSegmentItem.Type.USER_RECOMMENDATIONS,
                                it.items,
                                PAGE_SIZE,
                                block.title
                            )
                        }
                }
        }

    /**
     * observeOn moves the emission of the block list to the io scheduler, so building and
     * subscribing the block streams in flatMap happens there.
     */
    private fun loadSegments(list: List<PageBlockItem>): Observable<List<Any>> =
        Observable
            .just(list)
            .observeOn(Schedulers.io())
            .flatMap { blocks -> combineBlockSegments(blocks) }

    /**
     * Drops only collection blocks that have updateIntervalSec set, including 0. All other cached
     * segments stay.
     */
    fun clearCollectionCache() {
        // filterIsInstance copies the matching keys into a new list before anything is removed.
        // The next cacheIfNeeded call for a removed block loads it again.
        segmentsCache
            .keys
            .filterIsInstance<PageBlockType.CollectionBlock>()
            .filter { it.collectionItem.updateIntervalSec != null }
            .map { segmentsCache.remove(it) }
    }

    /**
     * The stage is looked up by stageId when one is given, otherwise the first stage is used; an
     * unknown id or any other stage kind gives null, which NonNullListMapper turns into an empty
     * list.
     */
    private fun loadTournamentTables(item: PageBlockType.TournamentTables): Single<List<Any>?> = cacheIfNeeded(item) {
        getCompetitionSegment(competitionId = item.competitionId)
            .map { competition ->
                val stage = if (item.stageId != null) {
                    competition.stages.firstOrNull { it.id == item.stageId }
                } else {
                    competition.stages.firstOrNull()
                }
                when (stage) {
                    is CompetitionStage.GroupStage -> listOf(GroupsTablesSegmentItem(competition.id, stage))
                    is CompetitionStage.SingleTableStage -> {
                        // Only the first four rows are shown. With six rows the block is the
                        // header with hasMore=true, the column header, then rows 0 to 3.
                        val hasMore = stage.table.rows.size > 4
                        val rows = if (hasMore) stage.table.rows.subList(0, 4) else stage.table.rows
                        listOf(TournamentTableBlockHeader(stage, hasMore), TournamentTableHeader) + rows
                    }
                    else -> null
                }
            }
    }

    /**
     * Enriches the concatenated block items through the shared ItemEnricher.
     */
    private fun combineSegments(list: List<Any>): Observable<List<Any>> = segmentMerger.enrichItems(list)

    /**
     * A null or zero updateIntervalSec means the entry never expires here.
     */
    private fun isCollectionCacheExpired(block: PageBlockType.CollectionBlock, cached: CachedSegment): Boolean {
        val now = System.currentTimeMillis()
        val cacheSeconds = block.collectionItem.updateIntervalSec ?: 0
        val delta = now - cached.requestedAt
        // In case when delta (realTime) is very close to interval then grant a 20ms
        val gapMs = 20
        // The timer in observeCollection asks again after about one interval, when delta can still
        // be a few ms short of it; the gap makes that tick reload. Example: an interval of 60 s
        // and a delta of 59985 ms give 60005 > 60000, so the entry has expired.
        return cacheSeconds > 0 && delta + gapMs > cacheSeconds * 1000
    }

    /**
     * With a positive interval, the timer fires at once and then every interval seconds, and
     * switchMap drops a still-running older load. The inner onErrorReturn keeps the timer running
     * after a failed load; without an interval, one cached load is made.
     */
    private fun observeCollection(collection: PageBlockType.CollectionBlock): Observable<List<Any>> {
        val cacheInterval = collection.collectionItem.updateIntervalSec?.toLong()

        return if (cacheInterval != null && cacheInterval > 0) {
            Observable.interval(0, cacheInterval, TimeUnit.SECONDS).switchMap { observeCollectionSegment(collection).onErrorReturn(EmptyListOnError) }
        } else {
            observeCollectionSegment(collection)
        }
    }

    /**
     * A cached or loaded null segment becomes an empty list here.
     */
    private fun observeCollectionSegment(collection: PageBlockType.CollectionBlock): Observable<List<Any>> =
        cacheIfNeeded(collection) { loadCollectionInternal(collection) }
            .toObservable()
            .map(NullToEmptyListMapper)

    private fun loadCollectionInternal(collection: PageBlockType.CollectionBlock): Single<List<Any>> {
        Log.debug(this, "loadCollectionInternal ${collection.collectionItem.name}")
        // News collections take a separate path that puts the news limit into the request.
        return if (collection.collectionItem.itemsLoadingParams.type == CollectionType.NEWS) {
            loadNewsCollection(collection, maxNewsCount.value)
        } else {
            loadCollectionSegment(collection)
        }
    }

    /**
     * Cached per block; a page with no banners is stored as null.
     */
    private fun loadBanners(banners: PageBlockType.Banners) = cacheIfNeeded(banners) {
        bannersInteractor
            .interact(banners.pageId)
            .map { list ->
                val hasBanners = list.isNotEmpty()
                if (hasBanners) BannersList(banners.pageId, list) else null
            }
    }

    /**
     * Without a pageInteractor this emits a single null, which VoteOfferToListMapper turns into an
     * empty list, so the block still emits and combineLatest can go on.
     */
    private fun loadVoteOffer() = pageInteractor?.interact(UseCaseHelpers()) ?: Observable.just(null)

    /**
     * An empty result gives an empty list. In leanback mode the news becomes one collection
     * segment; otherwise a news header is followed by the news items as separate entries.
     */
    private fun loadNewsCollection(block: PageBlockType.CollectionBlock, limit: Int): Single<List<Any>> =
        collectionItemsInteractor
            .interact(block.collectionItem.itemsLoadingParams.copy(limit = limit))
            .map { (collection, nextPageParams) ->
                collection
                    .takeIf { collection.isNotEmpty() }
                    ?.let {
                        if (isLeanbackMode) {
                            listOf(CollectionWithItems(block.collectionItem, it, nextPageParams != null))
                        } else {
                            listOf(NewsHeaderItem(block.collectionItem, nextPageParams != null)) + it
                        }
                    }
                    .orEmpty()
            }

    /**
     * getOrPut on a ConcurrentHashMap never replaces an entry that is already there, but the
     * factory may run more than once under contention.
     */
    private fun getCompetitionSegment(competitionId: String) = competitionCache
        .getOrPut(competitionId) {
            RxSingleCache(
                retryOnError = true,
                createSingle = { competitionInteractor.interact(competitionId) }
            )
        }
        .single


    /**
     * Loads the competition through the shared cache, then asks the calendar interactor for a
     * calendar built from its info; the final result is cached per block.
     */
    private fun loadEventsCalendar(calendar: PageBlockType.CompetitionEventsCalendar): Single<CompetitionEventsCalendarItem?> =
        cacheIfNeeded(calendar) {
            getCompetitionSegment(competitionId = calendar.competitionId)
                .flatMap { competition ->
                    eventsCalendarInteractor
                            .interact(competition.info)
                }
        }

    // Returns the cached segment of the block unless the collection cache has expired,
    // otherwise loads the segment and stores it with the request time
    private inline fun <reified T, B : PageBlockType> cacheIfNeeded(
        block: B,
        noinline load: (B) -> Single<T>
    ): Single<T> {
        // A cache hit returns from cacheIfNeeded directly through the inline let. as? T gives null
        // if the stored value is null or not a T, and an expired collection entry falls through to
        // a new load.
        segmentsCache[block]
            ?.takeUnless { block is PageBlockType.CollectionBlock && isCollectionCacheExpired(block, it) }
            ?.let { return Single.just<T>(it.segment as? T) }
        // Taken before loading starts, so a collection expires one interval after the request, not
        // after it completed.
        val requestedAt = System.currentTimeMillis()
        // Only a successful load is stored; a failure leaves the cache as it was.
        return load(block)
            .doOnSuccess { segmentsCache[block] = CachedSegment(it, requestedAt) }
    }

    /**
     * A stored block result with the time its load was requested, in epoch milliseconds.
     */
    private data class CachedSegment(
        val segment: Any?,
        val requestedAt: Long
    )

    /**
     * switchMap drops the enrichment of an older combined list as soon as a newer one arrives.
     */
    override fun interact(params: PageItem.Blocks): Observable<List<Any>> {
        val segments = loadSegments(params.blocks).switchMap {
            combineSegments(it)
        }
        return segments
    }

    companion object {
        /**
         * Segment size used by the favorite, recommendation and related segment mappers.
         */
        internal const val PAGE_SIZE = 10
    }
}
