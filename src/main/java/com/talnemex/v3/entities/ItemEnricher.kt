/*
 * Turns items into streams that re-emit enriched copies whenever favorites, current events or the
 * selected pair change. Each public method builds five sources (channel and movie favorites
 * through filters, current events by channel id, event favorites through the global provider, and
 * selected pairs), and combineLatest passes their latest values to enrich. enrich picks a copy by
 * item type and recurses into segments and collections. Nothing is emitted until every source has
 * emitted once, and the positional helpers enrich a slice and put the results back in place.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentState
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.NamedListItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.OnAirSelectableChannelItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortEventInChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import rx.Observable
import java.util.Date

/**
 * When favoritesEnabled is false, both favorite filters are skipped and empty sets are used. When
 * selectedPairs is absent, a single null pair is combined in.
 */
class ItemEnricher(
        private val favoritesEnabled: Boolean = true,
        private val selectedPairs: Observable<out Pair<String?, String?>>? = null
) {
    /**
     * Clock read to build the current time for time-dependent event copies.
     */
    private val ntpClock = Ntp.getInstance(TvApplication.instance)

    /**
     * Channel favorites are observed only for these exact classes, matched by class equality and
     * not by subtype, at top level or one level inside a CollectionWithItems.
     */
    private val channelFilter = FavoritesFilter(
            ChannelsFavoritesManager,
            setOf(
                    ShortChannelItem::class,
                    OnAirChannelItem::class,
                    OnAirSelectableChannelItem::class,
                    WithRelatedContextItem::class,
                    CurrentProgramLineItem::class
            )
    )

    private val movieFilter = FavoritesFilter(
            MoviesFavoritesManager,
            setOf(ShortMoviePreviewItem::class, ShortMoviePosterItem::class)
    )

    /**
     * Sets the favorite flag from the set, and sets the current event only when the state is
     * Loaded. It marks the schedule unavailable only for Idle. The stream url is set only when the
     * pair's first value equals the channel id: the pair ("42", "u") gives url "u" to channel 42
     * and null to every other channel.
     */
    private fun withChannelState(item: OnAirChannelItem, setOfFavoriteChannel: Set<String>, eventState: ContentState?, pair: Pair<String?, String?>?) =
            item.copy(
                    channel = item.channel.copy(isFavorite = setOfFavoriteChannel.contains(item.id)),
                    currentEvent = (eventState as? ContentState.Loaded)
                            ?.event
                            ?.let { ShortEventInChannelItem(it.id, it.name, it.startAt, it.endAt) },
                    scheduleUnavailable = eventState == ContentState.Idle,
                    streamUrl = if (item.id == pair?.first) pair?.second else null
            )

    /**
     * Returns a copy of the item's own type, which the unchecked casts rely on, and returns items
     * of unlisted types unchanged. The first matching branch wins, so the branch order decides
     * which copy runs when an item matches several types. Collection branches enrich each child
     * with the same snapshot of sets and states.
     */
    private fun <T : Any> enrich(item: T,
                                 setOfFavoriteChannel: Set<String>,
                                 setOfFavoriteMovies: Set<String>,
                                 eventsState: Map<String, ContentState>,
                                 setOfFavoriteEvents: Set<String>,
                                 pair: Pair<String?, String?>?): T {
        // Read once per call, including each recursive call, so children of one segment may see
        // slightly different times.
        val now = Date(ntpClock.currentTimeMillis())
        @Suppress("UNCHECKED_CAST")
        return when (item) {
            is ShortChannelItem ->
                item.copy(isFavorite = setOfFavoriteChannel.contains(item.id)) as T
            is OnAirChannelItem ->
                withChannelState(item, setOfFavoriteChannel, eventsState[item.id], pair) as T
            is WithRelatedContextItem<*> -> {
                // Only a wrapped OnAirChannelItem is enriched and rewrapped with the same related
                // context; any other wrapped item is returned untouched.
                val nestedItem = item.item
                if (nestedItem is OnAirChannelItem) {
                    WithRelatedContextItem(
                        enrich(
                            nestedItem, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, pair
                        ),
                        item.relatedContentContext
                    ) as T
                } else {
                    item
                }
            }
            is OnAirSelectableChannelItem -> item.copy(
                    item = withChannelState(item.item, setOfFavoriteChannel, eventsState[item.id], pair)
            ) as T
            is ProgramEventItem ->
                item.withNow(now, setOfFavoriteEvents.contains(item.id)) as T
            is CurrentProgramLineItem -> item.copy(
                    channelItem = item.channelItem?.copy(
                            favorite = setOfFavoriteChannel.contains(item.id)
                    ),
                    eventItem = (eventsState[item.id] as? ContentState.Loaded)?.event
            ) as T
            is EventItem ->
                item.withNow(now, setOfFavoriteEvents.contains(item.id)) as T
            is MatchInfoItem -> item.copy(
                    event = item.event?.withNow(now, setOfFavoriteEvents.contains(item.event.id))
            ) as T
            is ShortMoviePreviewItem -> item.copy(isFavorite = setOfFavoriteMovies.contains(item.id)) as T
            is ShortMoviePosterItem -> item.copy(isFavorite = setOfFavoriteMovies.contains(item.id)) as T
            is SearchResultSegmentItem -> item.copy(
                    items = item.items.map { enrich(it, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, pair) as Any }
            ) as T
            is ContentByProductSegment -> item.copy(
                    items = item.items.map { enrich(it, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, pair) as Any }
            ) as T
            is CollectionWithItems -> item.copy(
                    items = item.items.map { enrich(it, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, pair) as Any }
            ) as T
            is MatchesSegmentItem -> item.copy(
                    items = item.items.map { enrich(it, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, pair) }
            ) as T
            else -> item
        }
    }

    /**
     * Gathers the ids that need current events. These come from wrapped or plain on-air channels,
     * selectable channels and program lines, and the method recurses through NamedListItem. Other
     * types add nothing, and duplicate ids are kept.
     */
    private fun collectChannelIds(list: List<Any>): List<String> = list
            .flatMap {
                when (it) {
                    is WithRelatedContextItem<*> -> {
                        val item = it.item
                        if (item is OnAirChannelItem) {
                            listOf(item.id)
                        } else {
                            emptyList()
                        }
                    }
                    is OnAirChannelItem -> listOf(it.id)
                    is OnAirSelectableChannelItem -> listOf(it.id)
                    is CurrentProgramLineItem -> listOf(it.id)
                    is NamedListItem -> collectChannelIds(it.items)
                    else -> emptyList()
                }
            }

    private fun loadCurrentEvents(list: List<Any>) = EventsManager.observeCurrentEvents(collectChannelIds(list).toList())

    /**
     * Without a provider, a single empty set is emitted. Events come from the top level and from
     * one level of NamedListItem: a ProgramEventItem gives its info, an EventItem gives itself,
     * and a MatchInfoItem gives its event when that event is non-null.
     */
    private fun loadFavoriteIds(list: List<Any>) = FavoritesProviderHolder.favoritesProvider?.let {
        val items = list.flatMap { if (it is NamedListItem) it.items else listOf(it) }
        val events = items.mapNotNull {
            when (it) {
                is ProgramEventItem -> it.info
                is EventItem -> it
                is MatchInfoItem -> it.event
                else -> null
            }
        }
        it.invoke(events)
    } ?: Observable.just(emptySet<String>())

    /**
     * When favorites are disabled, one empty set is emitted, so enrich marks nothing as favorite
     * and the filter's cached set is never touched.
     */
    private fun loadFavorites(filter: FavoritesFilter, list: List<Any>): Observable<Set<String>> = if (favoritesEnabled) {
        filter.observeFavoriteIds(list)
    } else {
        Observable.just(emptySet<String>())
    }

    /**
     * Wraps the item in a one-element list so the same loaders decide which sources are live for
     * it.
     */
    fun <T : Any> enrichItem(item: T): Observable<T> {
        val list = listOf(item)
        val favoriteChannels = loadFavorites(channelFilter, list)
        val favoritesMovies = loadFavorites(movieFilter, list)
        val currentEvents = loadCurrentEvents(list)
        val favoriteEvents = loadFavoriteIds(list)
        val streamUrls = selectedPairs ?: Observable.just(null)
        // Each emission enriches the original item again, not the previous result, so a value from
        // one source never lingers after that source changes.
        return Observable.combineLatest(
                favoriteChannels,
                favoritesMovies,
                currentEvents,
                favoriteEvents,
                streamUrls
        ) { setOfFavoriteChannel,
            setOfFavoriteMovies,
            eventsState,
            setOfFavoriteEvents,
            selectedPair ->
            enrich(
                    item,
                    setOfFavoriteChannel,
                    setOfFavoriteMovies,
                    eventsState,
                    setOfFavoriteEvents,
                    selectedPair
            )
        }
    }

    /**
     * Sources are chosen from the whole list, so one supported item anywhere turns a filter on for
     * every item in it.
     */
    fun <T : Any> enrichItems(items: List<T>): Observable<List<T>> {
        val favoriteChannels = loadFavorites(channelFilter, items)
        val favoritesMovies = loadFavorites(movieFilter, items)
        val currentEvents = loadCurrentEvents(items)
        val favoriteEvents = loadFavoriteIds(items)
        val streamUrls = selectedPairs ?: Observable.just(null)
        return Observable.combineLatest(
                favoriteChannels,
                favoritesMovies,
                currentEvents,
                favoriteEvents,
                streamUrls
        ) { setOfFavoriteChannel,
            setOfFavoriteMovies,
            eventsState,
            setOfFavoriteEvents,
            selectedPair ->
            items.map { enrich(it, setOfFavoriteChannel, setOfFavoriteMovies, eventsState, setOfFavoriteEvents, selectedPair) }
        }
    }

    /**
     * Returns a full-length copy in which only the positions at valid indices are replaced, and
     * all other items stay as given. A duplicate index enriches that item twice and writes the
     * same slot twice.
     */
    fun <T : Any> enrichItemsAt(items: List<T>, indices: Iterable<Int>): Observable<List<T>> {
        // Drops indices that are negative or at least the size of the list: for a list of size 10,
        // the indices -2..3 become 0..3.
        val validIndices = indices.filter { it >= 0 && items.size > it }.toList()
        // Put the enriched items back into their original positions
        return enrichItems(items.slice(validIndices)).map { updatedItems ->
            val result = ArrayList(items)
            // enrichItems maps the slice in order, so the k-th updated item goes back to
            // validIndices[k].
            updatedItems.forEachIndexed { index, item ->
                result[validIndices[index]] = item
            }
            result
        }
    }

    /**
     * The inclusive range spans 2*half+1 positions: position 5 with count 20 gives -5..15 (21
     * indices), and enrichItemsAt trims this to 0..15. Count 5 gives position-2..position+2.
     */
    fun <T : Any> enrichAround(items: List<T>, position: Int, count: Int = 20): Observable<List<T>> {
        val half = count / 2
        return enrichItemsAt(items, (position - half..position + half))
    }
}
