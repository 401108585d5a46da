/*
 * Turns a content identity into a stream of screen load states, choosing a loader by content type
 * in loadDetails. Most loaders start from a cached-or-fetched details item, emit a Loading state
 * first and then the details. Channel and event loaders also merge in the channel's events by day
 * and a list of time-shift programs. Player progress, pushed in through reportPlayerProgress, is
 * held in a shared subject, and the time-shift window is worked out from it. Because this is a
 * singleton object, the caches and that subject are shared by every caller.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.MatchDetailsCache
import com.talnemex.cache.MovieDetailsCache
import com.talnemex.cache.NewsCache
import com.talnemex.cache.ProgramEventsCache
import com.talnemex.cache.SeriesDetailsCache
import com.talnemex.cache.ShortEventDetailsCache
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.kotlin.extensions.rx.toObservable
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.v3.entities.ItemEnricher
import com.talnemex.v3.interactors.guide.ChannelEventsByDayInteractor
import com.talnemex.v3.interactors.movies.LastLoadedMovieDetailsInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.MatchDetailsItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.NewsDetailsItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.SeriesDetailsItem
import com.talnemex.v3.items.SeriesDetailsWithDownloads
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit

object ContentDetailsInteractor {
    private val api = Api()
    private val channelLoader = ChannelDetailsInteractor()
    private val movieCache = LastLoadedItemInteractor<MovieDetailsItem, String>(MovieDetailsCache)
    private val movieStateInteractor = LastLoadedMovieDetailsInteractor()
    private val eventCache = LastLoadedItemInteractor<EventDetailsItem, String>(ShortEventDetailsCache)
    private val matchCache = LastLoadedItemInteractor<MatchDetailsItem, String>(MatchDetailsCache)
    private val newsCache = LastLoadedItemInteractor<NewsDetailsItem, String>(NewsCache)
    private val seriesCache = LastLoadedItemInteractor<SeriesDetailsItem, String>(SeriesDetailsCache)
    /**
     * Network-synced clock, used to date event details and program items so that their past,
     * current or future type does not depend on the device clock.
     */
    private val ntp = Ntp.getInstance(TvApplication.instance)
    private val playbackInteractor = ChannelEventsByDayInteractor()
    private val itemEnricher = ItemEnricher()

    /**
     * Holds the last reported progress and replays it to each new time-shift subscriber. It starts
     * empty, so time-shift lists stay unset until reportPlayerProgress is first called.
     */
    private val playerProgressSubject = BehaviorSubject.create<Progress>()

    /**
     * switchMap drops the inner stream of an earlier loader result when a new one arrives, so
     * events from an outdated channel item are not emitted.
     */
    private fun loadChannel(identity: ContentIdentity): Observable<ContentLoadState<*>> = channelLoader.interact(identity.id).switchMap { result ->
        when (result) {
            is ChannelDetailsInteractor.Result.Loading -> Observable.just(ContentLoadState.Loading(identity))
            is ChannelDetailsInteractor.Result.Success -> {
                // The bare channel is emitted first through startWith, so the screen can show it
                // before the events by day arrive. If loading the events fails, the stream falls
                // back to that same bare channel instead of ending with an error.
                val channel = result.value
                // For each events-by-day list, the channel is emitted once with an empty
                // time-shift list. It is emitted again each time the time-shift programs change.
                playbackInteractor.observeEventsByDay(channel.id)
                    .flatMapObservable { eventsByDayList ->
                        combineTimeShiftPrograms(eventsByDayList)
                            .startWith(emptyList<ProgramEventItem>())
                            .map { timeShiftEvents -> channel.copy(eventsByDay = eventsByDayList, timeShiftEvents = timeShiftEvents) }
                    }
                    .onErrorResumeNext { Observable.just(channel) }
                    .startWith(channel)
                    .map {
                        ContentLoadState.Channel(it)
                    }
            }
        }
    }

    /**
     * Event details are re-evaluated at the NTP time of the moment the cache result arrives, so
     * later emissions keep that same reference time.
     */
    private fun loadEvent(identity: ContentIdentity): Observable<ContentLoadState<*>> = eventCache.interact(identity.id).switchMap { result ->
        when (result) {
            is LastLoadedItemInteractor.Result.Loading -> Observable.just(ContentLoadState.Loading(identity))
            is LastLoadedItemInteractor.Result.Success -> {
                // atTime is applied once here, and every copy built below starts from this
                // evaluated item.
                val eventDetails = result.value.atTime(Date(ntp.currentTimeMillis()))
                // combineLatest waits for both sources. The time-shift side is seeded with an
                // empty list so that it does not block on player progress. The program-events side
                // must emit before any enriched copy appears. Until then, only the plain
                // eventDetails from startWith is shown.
                Observable
                    .combineLatest(
                        playbackInteractor.observeEventsByDay(eventDetails.info.info.channelId, eventDetails.info.info.catchupPeriod?.getDurationIn(TimeUnit.DAYS)?.toInt() ?: 0, 0)
                            .flatMapObservable { eventsByDay -> combineTimeShiftPrograms(eventsByDay).startWith(emptyList<ProgramEventItem>()) },
                        ProgramEventsCache.getItemById(ProgramEventsCache.ProgramEventsKey(eventDetails.info.info.channelId, eventDetails.info.programId)).flatMapObservable { itemEnricher.enrichItems(it) },
                        { timeShiftPrograms: List<ProgramEventItem>, channelProgramEvents: List<ProgramEventItem> ->
                            eventDetails.copy(
                                availableCatchups = channelProgramEvents.filter { it.eventType == EventType.CATCHUP },
                                timeShiftEvents = timeShiftPrograms,
                                futureEvents = channelProgramEvents.filter { it.isFuture }
                            )
                        }
                    )
                    .startWith(eventDetails)
                    .map {
                        ContentLoadState.Event(it)
                    }
            }
        }
    }

    /**
     * Match, news and series loaders map the cache result directly: Loading stays Loading and
     * Success wraps the item, with no extra streams.
     */
    private fun loadMatch(identity: ContentIdentity): Observable<ContentLoadState<*>> = matchCache.interact(identity.id).map { result ->
        when (result) {
            is LastLoadedItemInteractor.Result.Loading -> ContentLoadState.Loading(identity)
            is LastLoadedItemInteractor.Result.Success -> ContentLoadState.Match(result.value)
        }
    }

    /**
     * The loaded movie with the user's favorite and vote, and its download state, read again on
     * every change of the downloads.
     */
    private fun loadMovie(identity: ContentIdentity): Observable<ContentLoadState<*>> = movieCache.interact(identity.id).switchMap { result ->
        when (result) {
            is LastLoadedItemInteractor.Result.Loading -> Observable.just(ContentLoadState.Loading(identity))
            is LastLoadedItemInteractor.Result.Success -> Observable.combineLatest(
                movieStateInteractor.execute(identity.id),
                DownloadRefreshBus.observeRefresh().startWith(Unit)
                    .switchMap { toObservable<DownloadInfo?> { send(DownloadsManager.getDownloadInfo(identity.id)) } }
            ) { state, info ->
                ContentLoadState.Movie(state.item.copy(vote = state.vote), DownloadState(state.item.info.isDownloadable, info))
            }.distinctUntilChanged()
        }
    }

    private fun loadNews(identity: ContentIdentity): Observable<ContentLoadState<*>> = newsCache.interact(identity.id).map { result ->
        when (result) {
            is LastLoadedItemInteractor.Result.Loading -> ContentLoadState.Loading(identity)
            is LastLoadedItemInteractor.Result.Success -> ContentLoadState.News(result.value)
        }
    }

    private fun loadSeries(identity: ContentIdentity): Observable<ContentLoadState<*>> = seriesCache.interact(identity.id).map { result ->
        when (result) {
            is LastLoadedItemInteractor.Result.Loading -> ContentLoadState.Loading(identity)
            is LastLoadedItemInteractor.Result.Success -> ContentLoadState.Series(SeriesDetailsWithDownloads.fromDetails(result.value))
        }
    }

    /**
     * A cached series is reused only if it already contains the episode, with that episode
     * selected. In every other case, including an empty cache, the series is fetched by episode
     * id.
     */
    private fun loadEpisode(identity: ContentIdentity): Observable<ContentLoadState<*>> = SeriesDetailsCache.getCachedItem()?.let { single ->
        single.flatMapObservable { series ->
            if (series.hasEpisode(identity.id)) {
                // Emits only the selected series, with no Loading state, since the data is already
                // at hand.
                Observable.just(ContentLoadState.Series(SeriesDetailsWithDownloads.fromDetails(series.selectEpisode(identity.id))))
            } else {
                loadSeriesByEpisode(identity)
            }
        }
    } ?: loadSeriesByEpisode(identity)

    /**
     * Emits Loading first, then the fetched series with the episode selected. The series is also
     * stored in SeriesDetailsCache under its own id, so a later episode lookup can reuse it.
     */
    private fun loadSeriesByEpisode(identity: ContentIdentity): Observable<ContentLoadState<*>> = api.getEpisodeSeriesDetails(identity.id)
        .map { SeriesDetailsItem.fromDto(it) }
        .doOnSuccess { SeriesDetailsCache.put(it.id, it) }
        .map<ContentLoadState<*>> { ContentLoadState.Series(SeriesDetailsWithDownloads.fromDetails(it.selectEpisode(identity.id))) }
        .toObservable()
        .startWith(ContentLoadState.Loading(identity))

    /**
     * Recomputes the time-shift program list whenever the timeshift offset changes and once a
     * minute, so that events age out as time passes. Any progress that is not Timeshift counts as
     * offset 0 and yields an empty list.
     */
    private fun combineTimeShiftPrograms(list: List<EventsByDay>): Observable<List<ProgramEventItem>> =
        Observable.combineLatest(
            playerProgressSubject
                .map { (it as? Progress.Timeshift)?.maxOffset ?: 0 }
                .distinctUntilChanged(),
            Observable.interval(0, 1, TimeUnit.MINUTES),
            { integer: Int, _: Long -> integer }
        )
            .map { integer ->
                if (integer > 0) {
                    // The offset is subtracted from this timestamp. For example, at 10,000,000
                    // with offset 600,000, only events ending at or after 9,400,000 are kept.
                    val currentTime = System.currentTimeMillis()
                    // Events from all days are flattened and deduplicated, because one event can
                    // appear in two day buckets. Each event is re-typed at NTP now, then only
                    // catchup, current and past events inside the offset window are kept.
                    list
                        .flatMapTo(ArrayList()) { events -> events.events }
                        .distinct()
                        .map { it.withNow(Date(ntp.currentTimeMillis())) }
                        .filter {
                            (it.eventType == EventType.CATCHUP || it.eventType == EventType.CURRENT || it.eventType == EventType.PAST) && it.info.endTime.time >= currentTime - integer
                        }
                } else emptyList()
            }
            .distinctUntilChanged()

    /**
     * Unsupported types throw IllegalStateException right when this is called, not as an error
     * inside the returned Observable.
     */
    fun loadDetails(item: ContentIdentity): Observable<ContentLoadState<*>> = when (item.type) {
        ContentIdentity.Type.MOVIE -> loadMovie(item)
        ContentIdentity.Type.SERIES -> loadSeries(item)
        ContentIdentity.Type.EPISODE -> loadEpisode(item)
        ContentIdentity.Type.EVENT -> loadEvent(item)
        ContentIdentity.Type.CHANNEL -> loadChannel(item)
        ContentIdentity.Type.MATCH -> loadMatch(item)
        ContentIdentity.Type.NEWS -> loadNews(item)
        ContentIdentity.Type.TRAILER,
        ContentIdentity.Type.HIGHLIGHT,
        ContentIdentity.Type.AUDIOSHOW,
        ContentIdentity.Type.AUDIOSHOW_PART,
        ContentIdentity.Type.RADIO_STATION -> error("Not supported here")
    }

    /**
     * Feeds the shared subject, so every open channel or event stream recomputes its time-shift
     * list from this progress.
     */
    fun reportPlayerProgress(playerProgress: Progress) {
        playerProgressSubject.onNext(playerProgress)
    }
}
